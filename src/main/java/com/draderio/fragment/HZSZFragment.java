/*
 * Loads a list of partner categories from the server and shows it in a list; tapping a row opens a
 * detail screen with that row's data. onCreateView wires up the list, then getData sends a GET
 * request with this fragment as listener. onResponse either retries, shows the server message, or
 * fills the list.
 */
package com.draderio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.HZSZSCateActivity;
import com.draderio.activity.R;
import com.draderio.adapter.HZSAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HZSZFragment extends BaseFragment implements View.OnClickListener,Response.Listener<JSONObject> {

	private ListView lv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.activity_hzsfl, null);
		setBtnBackEnable(v);
		setTitleTxt(v,"合作商分类");

		lv=(ListView) v.findViewById(R.id.lv_content);
		setBtnBackEnable(v);
		// The request goes out only after lv is assigned, because onResponse writes the adapter
		// into lv.
		getData();
		return v;
	}

	

	public void getData() {
		// The dialog opened here is closed at the end of onResponse on every branch that returns
		// normally.
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		 // The c and a query values travel in the request map rather than in the URL string.
		 Map<String, String> map = new HashMap<String,String>();
		 map.put("c", "extend");
		 map.put("a", "bussiness");
		request.map = map;
		getServer(request, this, this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onResponse(JSONObject result) {
		Map<String, Object> map = ParseUtils.toMap(result.toString());
		// Unboxing the cast value throws a NullPointerException if the response has no "done" key.
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// When checkCode accepts the map the whole request is repeated, and each retry opens
			// another progress dialog.
			if (checkCode(map)){
				getData();
			} else {
				ToastUtils.getInstance(getActivity()).makeText(
						(String) map.get("msg"));
			}
		} else {
			// The list is final so the click listener can index the same rows the adapter shows:
			// position 0 is the first element of "retval".
			final List<Map<String, Object>> list=Utils.getListFromMap(map, "retval");
			HZSAdapter adapter=new HZSAdapter(getActivity(), list);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long id) {
					Intent intent=new Intent(getActivity(),HZSZSCateActivity.class);
					// The cast requires the row map to be Serializable, otherwise putExtra fails
					// with a ClassCastException.
					intent.putExtra("listt", (Serializable) list.get(position));
					startActivity(intent);
				}
			});
		}
		stopProgressDialog();
	}
}
