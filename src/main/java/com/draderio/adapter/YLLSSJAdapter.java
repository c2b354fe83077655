/*
 * Shows a two-column history table whose first row is a fixed time/value header; each later row
 * pairs an even-hour label with one history entry. getCount adds one row for the header, and
 * getView shifts positions down by one to index history. Views are recycled through a tagged
 * ViewHolder.
 */
package com.draderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draderio.activity.R;

import java.util.List;

public class YLLSSJAdapter extends BaseAdapter {
	private Context context;
	List<Object> history;
	public YLLSSJAdapter(Context context, List<Object> history) {
		this.context = context;
		this.history = history;
	}
	@Override
	public int getCount() {
		// A list of 12 values gives 13 rows; a null list gives none, while an empty list still
		// shows the header.
		return history != null ? history.size()+1 : 0;
	}
	public List<Object> getHistory() {
		return history;
	}
	public void setHistory(List<Object> history) {
		this.history = history;
	}
	@Override
	public Object getItem(int position) {
		return history.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.biaoge_item1, null);
			viewHolder.times = (TextView) convertView.findViewById(R.id.times);
			viewHolder.textview_clcs = (TextView) convertView.findViewById(R.id.textview_clcs);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Row 0 is always the header, whatever history holds.
		if (position == 0) {
			viewHolder.times.setText("时间");
			viewHolder.textview_clcs.setText("数值");
		} else {
			// Position 4 shows 6:00 beside history entry 3, and a null entry prints as null.
			viewHolder.times.setText((position - 1) * 2 + ":00");
			viewHolder.textview_clcs.setText(""+history.get(position - 1));
		}
		return convertView;
	}

	class ViewHolder {
		TextView times, textview_clcs;
	}


}
