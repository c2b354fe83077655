/*
 * Contact screen offering two routes: a phone row that dials a fixed number with ACTION_CALL, and
 * an online row that asks the server for a service account and then opens a chat with it. getData
 * sends a GET with c=extend, a=service and talk=1, and no user id or token. onResponse reads
 * "user_id" from "retval" and passes it to startCon, which starts ConversionActivity with that id
 * as the "targetId" extra.
 */
package com.draderio.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.ConversionActivity;
import com.draderio.activity.R;
import com.draderio.adapter.JSZCAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GZSB_ZXZX_Fragment extends BaseFragment implements Response.Listener<JSONObject> {

	private JSZCAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_gzsb_zxzx, null);
		( (TextView) v.findViewById(R.id.text_title)).setText("在线咨询");
		v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		v.findViewById(R.id.ll_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_CALL places the call directly, which Android allows only when the app
				// holds the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + "10000000000"));
				startActivity(intent);
			}
		});
		
		v.findViewById(R.id.ll_online).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getData();
			}
		});

		return v;
	}

	/**
	 * Shows a progress dialog that onResponse closes after handling either outcome.
	 */
	public void getData(){
		startProgressDialog("正在连接");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "extend");
		map.put("a", "service");
		map.put("talk", "1");
		request.map = map;
		getServer(request, this, this);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(JSONObject response) {
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		boolean done = (boolean) map.get("done");
		if(done == false){
			// If checkCode accepts the failed reply, the service request is sent again.
			if(checkCode(map)){
				getData();
			} else {
				ToastUtils.getInstance(getActivity()).makeText((String)map.get("msg"));
			}
		} else {
			// The reply's "retval" must be a map whose "user_id" is a string; that id becomes the
			// chat target.
			String user_id = (String) ((Map<String, Object>)map.get("retval")).get("user_id");
			startCon(user_id);
		}
		stopProgressDialog();
	}

	/** 打开与客服的会话界面 */
	private void startCon(String targetId) {
		Intent intent = new Intent(getActivity(), ConversionActivity.class);
		intent.putExtra("targetId", targetId);
		startActivity(intent);
	}

}
