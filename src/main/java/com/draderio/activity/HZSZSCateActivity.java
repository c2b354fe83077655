/*
 * Lists the partner entries that HZSZSActivity passed in the "listt" extra, showing them through
 * HZSAdapter1. The title comes from the first entry's category. Tapping a row opens
 * CompanyAboutActivity with that row's id as "companyid".
 */
package com.draderio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draderio.adapter.HZSAdapter1;

import java.util.List;
import java.util.Map;

public class HZSZSCateActivity extends BaseActivity {

	private ListView lv;
	private Context context;
	List<Map<String, Object>> listt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hzsfl);
		context = this;
		//接收HZSZSActivity传递过来的数据
		Intent intent = getIntent();
		// This is an unchecked cast, and the extra must be present. A null list fails on the next
		// line, and so does an empty one, because get(0) is called on it.
		listt = (List<Map<String, Object>>) intent.getSerializableExtra("listt");
		// Only the first element's category is read for the title.
		setTitleTxt(listt.get(0).get("category").toString());
		lv = (ListView) findViewById(R.id.lv_content);
		HZSAdapter1 adapter = new HZSAdapter1(this,listt);
		lv.setAdapter(adapter);
		setBtnBackEnable();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is read with toString, so a row without an "id" key throws when tapped.
				Intent intent = new Intent(context,CompanyAboutActivity.class);
				// 从解析json得到的集合中取得每个条目数据放入Intent中传递到下个页面
				intent.putExtra("companyid", listt.get(position).get("id").toString());
				startActivity(intent);

			}
		});
	}


}
