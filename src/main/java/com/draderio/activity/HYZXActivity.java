/*
 * Fetches industry news (c=extend, a=industry) from API.BASE_URI and lists it through HYZXAdapter.
 * Tapping a row opens IndustryNewsDetailsActivity with that row's image_path and text as strings.
 * A failed reply is requested again through getData when checkCode approves; otherwise the
 * server's msg is toasted.
 */
package com.draderio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.draderio.adapter.HYZXAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HYZXActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener<JSONObject> {

	private ListView lv;
	/**
	 * Kept for the item click listener, where "this" would refer to the listener rather than the
	 * activity.
	 */
	private Context context;
	private static final String TAG = "HYZXActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hzsfl);
		context = this;
		setTitleTxt("行业资讯");
		lv = (ListView) findViewById(R.id.lv_content);
		setBtnBackEnable();
		getData();
	}

	/**
	 * Shows the loading dialog and sends a GET request. This activity is passed as the listener,
	 * so the reply arrives in onResponse.
	 */
	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "extend");
		map.put("a", "industry");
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
	public void onResponse(JSONObject response) {
		Log.e(TAG, "onResponse: " + response);
		Log.e("hedao", "hyzx-----response------" + response);
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		Log.e("hedao", "map-----------" + map.toString());
		// The reply must carry a Boolean "done". If the key is absent, unboxing throws.
		boolean done = (Boolean) map.get("done");
		if (!done) {
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(this).makeText((String) map.get("msg"));
			}
		} else {
			// Declared final because the click listener captures it. The adapter is built from
			// this same list, so a row position indexes it directly.
			final List<Map<String, Object>> list = Utils.getListFromMap(
					map, "retval");
			HYZXAdapter adapter = new HYZXAdapter(this,list);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent intent = new Intent(context,IndustryNewsDetailsActivity.class);
					// Concatenating with "" turns each value into a String. A missing key arrives
					// as the text "null" rather than as a null extra.
					intent.putExtra("imgUrl", ""+list.get(position).get("image_path"));
					intent.putExtra("text", ""+list.get(position).get("text"));
					startActivity(intent);
				}
			});
		}
		// The dialog is closed on both the success and the failure path.
		stopProgressDialog();
	}

}
