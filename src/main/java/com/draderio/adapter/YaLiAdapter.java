/*
 * Binds a list of string-keyed maps to list rows, one row per map, and reuses inflated rows
 * through a holder stored as the view's tag. Each map is read for "dev_name" and "value". A map
 * whose "dev_name" equals "view" is drawn as an unavailable placeholder, with another image and a
 * grey name in place of a reading. setList swaps the backing list, and getCount reports zero while
 * it is null.
 */
package com.draderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderio.activity.R;

import java.util.List;
import java.util.Map;

public class YaLiAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public YaLiAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	/**
	 * Replaces only the reference; by BaseAdapter's contract the caller must still call
	 * notifyDataSetChanged for rows to redraw.
	 */
	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns zero for every position, so row data has to
		// be read from getList, not through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its children looked up only when no recycled view is passed; a
		// recycled view already carries the holder set as its tag here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yuanbiao, null);
			holder.image_type = (ImageView) convertView.findViewById(R.id.image_type);
			holder.text_level = (TextView) convertView.findViewById(R.id.text_level);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every map must contain "dev_name", because equals is called on its value.
		if (!list.get(position).get("dev_name").equals("view")) {
			holder.text_level.setText(""+list.get(position).get("value"));
			holder.tv_name.setText(""+list.get(position).get("dev_name"));
			holder.image_type.setImageResource(R.drawable.yali_image);
		} else {
			holder.image_type.setImageResource(R.drawable.yali_image1);
			holder.tv_name.setAlpha(50);
			holder.tv_name.setText("暂不可用");
			// Cleared so a recycled row does not keep the previous row's reading.
			holder.text_level.setText("");
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.text_gary));
			holder.text_level.setTextColor(context.getResources().getColor(R.color.text_gary));
		}

		return convertView;
	}

	class ViewHolder {
		ImageView image_type;
		TextView text_level;
		TextView tv_name;
	}

}
