/*
 * An adapter for a 24-hour table. Each row map gives a row name under "text" and a list of hour
 * entries under "value", and each entry is a map whose "value" fills one of the 24 cells. getView
 * reuses the row layout but rewrites every cell.
 */
package com.draderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderio.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 单系统24小时表格：每行是一个map，"text"为行名，"value"为各小时的数据列表
 */
public class DXTAdapter extends BaseAdapter {
	/**
	 * Cell ids in hour order, so index k holds the cell for hour k+1.
	 */
	private static final int[] CELLS = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9, R.id.tv10, R.id.tv11, R.id.tv12,
			R.id.tv13, R.id.tv14, R.id.tv15, R.id.tv16, R.id.tv17, R.id.tv18, R.id.tv19, R.id.tv20, R.id.tv21, R.id.tv22, R.id.tv23, R.id.tv24};
	private Context context;
	private List<Map<String, Object>> list;

	public DXTAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hor_bg24, null);
		}
		LinearLayout ll_item = (LinearLayout) convertView;
		Map<String, Object> map = list.get(position);
		((TextView) ll_item.findViewById(R.id.tv_title)).setText(map.get("text") + "");
		List<Map<String, Object>> datalist = (List<Map<String, Object>>) map.get("value");
		//第i个数据填第i小时的格子，第0个只是行名
		for (int i = 1; i <= CELLS.length; i++) {
			TextView tv = (TextView) ll_item.findViewById(CELLS[i - 1]);
			// Entry i fills cell i-1. With 10 entries, only cells 1 to 9 get values; the rest are
			// set to "", so a recycled row keeps no old text.
			Object value = datalist != null && i < datalist.size() ? datalist.get(i).get("value") : null;
			tv.setText(value != null ? value.toString() : "");
		}
		return convertView;
	}
}
