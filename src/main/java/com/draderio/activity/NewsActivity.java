/*
 * Lists news items passed in by the caller as a JSON array string under the "news" extra.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.draderio.adapter.NewsAdapter;
import com.draderio.bean.News;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		ListView lvNews=(ListView) findViewById(R.id.lv_news);
		String news=getIntent().getStringExtra("news");
		try {
			// Each element is converted to a News with fastjson. If the string is not a JSON array
			// the list gets no adapter, but the title and back button are still set below.
			JSONArray array=new JSONArray(news);
			ArrayList<News> listData=new ArrayList<News> ();
			for(int i=0;i<array.length();i++){
				News news2=JSON.parseObject(array.getJSONObject(i).toString(),News.class);
				listData.add(news2);
			}
			NewsAdapter adapter=new NewsAdapter(this,listData);
			lvNews.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setTitleTxt("快讯");
		setBtnBackEnable();
	}
}
