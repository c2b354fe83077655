/*
 * Shows one grid cell per flow-meter map with an icon, its value and its name. A map whose
 * dev_name is the text view becomes a greyed placeholder with a different icon. The list can be
 * swapped through setCurrent, and a null list counts as empty.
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

/**
 * 流量计列表：每项是含 "dev_name" 和 "value" 的 map，dev_name 为 "view" 的是补位的空格子
 */
public class LuLiangAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> current;

	public LuLiangAdapter(Context context, List<Map<String, Object>> current) {
		this.context = context;
		this.current = current;
	}

	public void setCurrent(List<Map<String, Object>> current) {
		this.current = current;
	}

	@Override
	public int getCount() {
		return current != null ? current.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return current.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_yuanbiao, null);
		ImageView image_type = (ImageView) view.findViewById(R.id.image_type);
		TextView text_level = (TextView) view.findViewById(R.id.text_level);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		Map<String, Object> map = current.get(position);
		// A missing dev_name does not equal view, so it is drawn as a real meter labelled null.
		if (!"view".equals(map.get("dev_name"))) {
			image_type.setImageResource(R.drawable.liuliang);
			// Joining onto "" prints numeric values as text and a missing value as null.
			text_level.setText("" + map.get("value"));
			tv_name.setText("" + map.get("dev_name"));
		} else {
			image_type.setImageResource(R.drawable.liuliang1);
			tv_name.setText("暂不可用");
			tv_name.setTextColor(context.getResources().getColor(R.color.text_gary));
		}
		return view;
	}
}
