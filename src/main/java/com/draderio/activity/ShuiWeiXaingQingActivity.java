/*
 * Lists the water-level detail records passed in the launching Intent's data extra, each a map,
 * through ShuiWeiXaingQingAdapter in a ListView.
 */
package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.draderio.adapter.ShuiWeiXaingQingAdapter;

import java.util.List;
import java.util.Map;

/**
 * 数据详情
 *
 */
public class ShuiWeiXaingQingActivity extends BaseActivity {
	
	private ListView read_list;
	private ShuiWeiXaingQingAdapter adapter;
	private List<Map<String, Object>> list;
	private Intent intents;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bengxiangqing);
		setTitleTxt("水位");
		setBtnBackEnable();
		init();
	}
	
	private void init() {
		intents = getIntent();
		// The date extra is only printed to standard output; it does not affect the list.
		System.out.println(intents.getSerializableExtra("date"));
		list = (List<Map<String, Object>>)intents.getSerializableExtra("data");
		
		read_list = (ListView) findViewById(R.id.read_list);
		adapter = new ShuiWeiXaingQingAdapter(this,list);
		read_list.setAdapter(adapter);
		
		
	}
	
	
	
}
