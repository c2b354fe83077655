/*
 * Shows a list screen with four filter buttons. On creation it sends a GET with c=report, the
 * stored user id and token and status "1". onResponse puts the returned "retval" list into a
 * JSZCAdapter. The buttons only change which one is drawn white; they do not change the request or
 * the list.
 */
package com.draderio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.adapter.JSZCAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GZSB_WXPJ_Fragment extends BaseFragment implements View.OnClickListener, Response.Listener<JSONObject> {
	private Button btn_gy;
	private Button btn_sb;
	private Button btn_qtfs;
	private Button btn_fa;
	private ListView lv_content;
	private JSZCAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_gzsb_wxpjj, null);
		((TextView) v.findViewById(R.id.text_title)).setText("维修评价");
		// Back closes the whole host activity rather than popping a fragment.
		v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		lv_content = (ListView) v.findViewById(R.id.lv_content);
		// The list starts empty so the ListView has an adapter before the reply arrives.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		adapter = new JSZCAdapter(getActivity(), list);
		lv_content.setAdapter(adapter);
		
		btn_gy = (Button) v.findViewById(R.id.btn_gy);
		btn_sb = (Button) v.findViewById(R.id.btn_sb);
		btn_qtfs = (Button) v.findViewById(R.id.btn_qtfs);
		btn_fa = (Button) v.findViewById(R.id.btn_fa);

		btn_gy.setOnClickListener(this);
		btn_sb.setOnClickListener(this);
		btn_qtfs.setOnClickListener(this);
		btn_fa.setOnClickListener(this);

		// btn_gy starts highlighted; onClick moves the highlight by greying all four through
		// resetColor and then whitening the tapped one.
		btn_gy.setTextColor(getResources().getColor(R.color.text_white));
		getData();
		return v;
	}
	
	@Override
	public void onClick(View v) {
		int color = getResources().getColor(R.color.text_white);
		
		switch (v.getId()) {
		case R.id.btn_gy:
			resetColor();
			btn_gy.setTextColor(color);
			break;
		case R.id.btn_sb:
			resetColor();
			btn_sb.setTextColor(color);
			break;
		case R.id.btn_qtfs:
			resetColor();
			btn_qtfs.setTextColor(color);
			break;
		case R.id.btn_fa:
			resetColor();
			btn_fa.setTextColor(color);
			break;
		default:
			break;
		}
	}

	private void resetColor(){
		int color = getResources().getColor(R.color.text_gary);
		btn_gy.setTextColor(color);
		btn_sb.setTextColor(color);
		btn_qtfs.setTextColor(color);
		btn_fa.setTextColor(color);
	}
	
	/**
	 * Sent once from onCreateView and again whenever checkCode accepts a failed reply.
	 */
	public void getData(){
		stopProgressDialog();
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "report");
		map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));
		map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));
		map.put("status", "1");
		request.map = map;
		getServer(request, this, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		// The reply must carry a boolean "done"; a missing value throws a NullPointerException
		// when unboxed.
		boolean done = (boolean) map.get("done");
		if(done == false){
			// On failure the server's "msg" is shown as a toast before checkCode is consulted, and
			// shown again if checkCode rejects the reply.
			ToastUtils.getInstance(getActivity()).makeText((String)map.get("msg"));
			if(checkCode(map)){
				getData();
			} else {
				ToastUtils.getInstance(getActivity()).makeText((String)map.get("msg"));
			}
		} else {
			List<Map<String, Object>> planList = 
					(List<Map<String, Object>>) map.get("retval");
			// The adapter's list is replaced rather than merged, and initEmptyView is handed the
			// ListView after the refresh.
			adapter.list = planList;
			adapter.notifyDataSetChanged();
			initEmptyView(lv_content);
		}
	}
	
}
