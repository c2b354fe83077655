/*
 * Shows news rows, reusing convertView when one is given. Each add_time is turned from seconds
 * into a date-and-minute string.
 */
package com.draderio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderio.activity.R;
import com.draderio.bean.News;
import com.draderio.utils.DateUtil;

import java.util.List;

/**
 * 快讯列表：每行显示公告内容和发布时间（add_time为秒）
 */
public class NewsAdapter extends AppBaseAdapter<News> {

	public NewsAdapter(Context context, List<News> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the row take its layout parameters
			// without being added to the list here.
			convertView = inflater.inflate(R.layout.item_news, parent, false);
		}
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_news_content);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_news_time);
		News news = list.get(position);
		tv_content.setText(news.getContent());
		String addTime = news.getAdd_time();
		// Only a non-empty, all-digit string is parsed, so a null or non-numeric time clears the
		// field instead of throwing.
		if (!TextUtils.isEmpty(addTime) && TextUtils.isDigitsOnly(addTime)) {
			// Seconds are multiplied by 1000 to give milliseconds, so 1500 becomes 1500000.
			tv_time.setText(DateUtil.formatData("yyyy-MM-dd HH:mm", Long.parseLong(addTime) * 1000));
		} else {
			// The field is cleared explicitly because a recycled row would otherwise keep the
			// previous row's time.
			tv_time.setText("");
		}
		return convertView;
	}
}
