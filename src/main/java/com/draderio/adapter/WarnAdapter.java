/*
 * Shows one row per Warn with its time and remark. The list can be replaced through setList_data,
 * and getItem returns the typed Warn that getView reads.
 */
package com.draderio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draderio.activity.R;
import com.draderio.bean.Warn;

import java.util.List;

/**
 * 报警信息列表：每条显示报警时间和内容
 */
public class WarnAdapter extends BaseAdapter {
	private Context context;
	private List<Warn> list_data;

	public WarnAdapter(Context context, List<Warn> list_data) {
		this.context = context;
		this.list_data = list_data;
	}

	public void setList_data(List<Warn> list_data) {
		this.list_data = list_data;
	}

	@Override
	public int getCount() {
		// A null list is not treated as empty here, so the list must be set before the view asks
		// for a count.
		return list_data.size();
	}

	@Override
	public Warn getItem(int position) {
		// Narrowing the return type to Warn lets getView use the item without a cast.
		return list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_warn, null);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
		Warn warn = getItem(position);
		// Strings are set as given, and a TextView shows null text as an empty field.
		tv_time.setText(warn.getAddtime());
		tv_remark.setText(warn.getRemark());
		return view;
	}
}
