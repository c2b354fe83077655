/*
 * Fetches partner categories (c=extend, a=bussiness) from API.BASE_URI and lists them through
 * HZSAdapter. Tapping a row passes that row's retval entry, as a Serializable extra named "listt",
 * to HZSZSCateActivity. That activity casts the extra to a list of maps and reads its category and
 * id from there. A failed reply is requested again through getData when checkCode approves;
 * otherwise msg is toasted.
 */
package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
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

public class HZSZSActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener<JSONObject> {

	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hzsfl);
		setTitleTxt("合作商分类");
		lv = (ListView) findViewById(R.id.lv_content);
		setBtnBackEnable();
		getData();
	}

	/**
	 * Shows the loading dialog and issues a GET request. onResponse receives the reply, and the
	 * progress dialog is dismissed at its end.
	 */
	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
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
	public void onResponse(JSONObject response) {
		// Prints the raw reply to standard output before parsing.
		System.out.println("合作商演示部分数据"+response.toString());
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		// "done" must be present as a Boolean, or the unboxing throws.
		boolean done = (Boolean) map.get("done");
		if (!done) {
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(this).makeText((String) map.get("msg"));
			}
		} else {
			// Declared final for use in the click listener. Positions map one-to-one to entries
			// because the adapter uses the same list.
			final List<Map<String, Object>> list = Utils.getListFromMap(
					map, "retval");
			HZSAdapter adapter = new HZSAdapter(this,list);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The extra goes under the key "listt", the same key HZSZSCateActivity reads,
					// and the entry is cast to Serializable for putExtra.
					Intent intent = new Intent(HZSZSActivity.this,HZSZSCateActivity.class);
					// 从解析json得到的集合中取得每个条目数据放入Intent中传递到下个页面
					intent.putExtra("listt",  (Serializable) list.get(position));
					startActivity(intent);
				}
			});
		}
		stopProgressDialog();	
	}
	}
