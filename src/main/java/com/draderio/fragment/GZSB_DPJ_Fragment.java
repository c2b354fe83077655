/*
 * Shows a list screen that, as soon as its view is built, requests report records with a GET
 * carrying the stored user id, token and status "1", then fills a DpjAdapter from the reply.
 * getData opens a progress dialog and sends the request with this fragment as the listener.
 * onResponse parses the JSON into a map and either swaps the adapter's list or handles the
 * failure. It closes the dialog at the end in both cases.
 */
package com.draderio.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.adapter.DpjAdapter;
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

public class GZSB_DPJ_Fragment extends BaseFragment implements Response.Listener<JSONObject> {

	private ListView lv_content;
	private DpjAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_gzsb_dpj, null);
		( (TextView) v.findViewById(R.id.text_title)).setText("待评价");
		setBtnBackEnable(v);
		
		lv_content = (ListView) v.findViewById(R.id.lv_content);
		// The adapter starts on an empty list so the ListView has an adapter before any data
		// arrives; onResponse later replaces adapter.list outright rather than adding to it.
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		adapter = new DpjAdapter(getActivity(), list);
		lv_content.setAdapter(adapter);
		
		getData();
		return v;
	}
	
	public void getData(){
		startProgressDialog("正在加载数据");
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

	@Override
	public void onResponse(JSONObject response) {
		
		Map<String, Object> map = ParseUtils.toMap(response.toString());Log.i("gzsb","map---------"+map.toString());
		// The reply must hold a boolean under "done"; if that value is missing, unboxing it throws
		// a NullPointerException.
		boolean done = (boolean) map.get("done");
		if(done == false){
			// When checkCode accepts the failed reply, the whole request is sent again through
			// getData; otherwise the server's "msg" text is shown as a toast.
			if(checkCode(map)){
				getData();
			} else {
				ToastUtils.getInstance(getActivity()).makeText((String)map.get("msg"));
			}
		} else {
			List<Map<String, Object>> planList = 
					(List<Map<String, Object>>) map.get("retval");Log.i("gzsb","planList------"+map.get("retval"));
			adapter.list = planList;
			adapter.notifyDataSetChanged();
			initEmptyView(lv_content);
		}
		stopProgressDialog();
	}
}
