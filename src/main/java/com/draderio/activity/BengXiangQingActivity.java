/*
 * Lists the rows that the starting Intent passes under "data", showing them through
 * BengXiangQingAdapter under the title "泵".
 */
package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.draderio.adapter.BengXiangQingAdapter;

import java.util.List;
import java.util.Map;

public class BengXiangQingActivity extends BaseActivity {
	private Intent intents;
	 List<Map<String, Object>> list;
	private ListView read_list;
	private BengXiangQingAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bengxiangqing);
		init();
		setBtnBackEnable();
		setTitleTxt("泵");
	}

	private void init() {
		intents = getIntent();
	    // The "data" extra must be a serializable List of maps; when it is absent, the adapter
	    // receives null.
	    list =(List<Map<String, Object>>) intents.getSerializableExtra("data");
		read_list = (ListView) findViewById(R.id.read_list);
		adapter = new BengXiangQingAdapter(BengXiangQingActivity.this, list);
		read_list.setAdapter(adapter);
	}
}
