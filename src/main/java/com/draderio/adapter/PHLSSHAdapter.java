/*
 * Fills a table-like list in which row i shows only the hour label 2i:00 in the times column of
 * biaoge_item; the list's contents only decide how many rows there are. Rows are recycled: the
 * first inflation stores a ViewHolder as the view's tag, and later calls read it back instead of
 * looking up the view again.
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

public class PHLSSHAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	public PHLSSHAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.biaoge_item, null);
			viewHolder.times = (TextView) convertView.findViewById(R.id.times);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows map to even hours: position 3 gives 6:00 and position 11 gives 22:00. A null list
		// yields zero rows, so this line is never reached in that case.
		viewHolder.times.setText(position * 2 + ":00");
		return convertView;
	}

	class ViewHolder {
		TextView times, textview_clcs, textview_yjcs, textview_rjns,
				textview_ejcs, textview_zf;
	}
}
