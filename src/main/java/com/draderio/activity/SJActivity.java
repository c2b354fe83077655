/*
 * Shows twelve placeholder "ss" rows rendered by MingXiAdapter beneath a header inflated from
 * title_danxitong.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.draderio.adapter.MingXiAdapter;

import java.util.ArrayList;
import java.util.List;

public class SJActivity extends BaseActivity{
	private ListView lv_content;
	private MingXiAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuju_activity);
		lv_content = (ListView) findViewById(R.id.lv_content);
		List<String> list=new ArrayList<String>();
		for(int i=0;i<12;i++){
			list.add("ss");
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.title_danxitong, null);
		// The header is added before setAdapter, which older ListView versions require.
		lv_content.addHeaderView(view);
		adapter = new MingXiAdapter(this, list);
		lv_content.setAdapter(adapter);
	}
}
