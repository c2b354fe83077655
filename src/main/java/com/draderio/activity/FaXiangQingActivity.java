package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.draderio.adapter.FaXiangQingAdapter;
import com.draderio.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaXiangQingActivity extends BaseActivity {

	private Intent intents;
	private List<Map<String, Object>> list;
	private ListView read_list;

	private FaXiangQingAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bengxiangqing);
		setTitleTxt("阀");
		setBtnBackEnable();
		init();
	}

	private void init() {
		intents = getIntent();
		// The "data" extra must be a list of maps; if it is absent, the loop below throws.
		list = new ArrayList<Map<String, Object>>((List<Map<String, Object>>) intents.getSerializableExtra("data"));

		// Each start_time (Unix seconds in a string, as FragmentFa reads it) is replaced by a
		// "yyyy-MM-dd" string in a copy of its map before the adapter sees it, so the intent keeps
		// the seconds for a re-created screen. A missing or non-numeric value throws.
		for (int i = 0; i < list.size(); i++) {
			long time = Long.parseLong((String) list.get(i).get("start_time")) * 1000;
			String date = DateUtil.formatData("yyyy-MM-dd", time);
			list.set(i, new HashMap<String, Object>(list.get(i)));
			list.get(i).put("start_time", date);
		}

		read_list = (ListView) findViewById(R.id.read_list);

		adapter = new FaXiangQingAdapter(this, list);
		read_list.setAdapter(adapter);

	}

}
