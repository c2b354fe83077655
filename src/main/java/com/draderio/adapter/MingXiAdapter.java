package com.draderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draderio.activity.R;

import java.util.List;

/**
 * 明细表格：每行一个两小时的时间标签，列表只用来决定行数（null 为 0 行）。
 */
public class MingXiAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	public MingXiAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewhodler;
		if (convertView == null) {
			viewhodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.biaoge_item, null);
			viewhodler.times = (TextView) convertView.findViewById(R.id.times);
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHodler) convertView.getTag();
		}
		// 第 n 行为 n*2 点，12 行正好一天
		viewhodler.times.setText(position * 2 + ":00");
		return convertView;
	}

	class ViewHodler {
		TextView times;
	}
}
