/*
 * Builds one grid cell per device map for the valve screen. A named device gets an icon chosen
 * from its numeric type. A map whose dev_name is the text view becomes a faded, greyed
 * placeholder. The list can be swapped through setList, and the caller then has to call
 * notifyDataSetChanged before the grid redraws.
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
 * 阀门列表：按 type 显示运行、停止、故障图片；dev_name 为 "view" 的是补位的空格子
 */
public class FaAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public FaAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid can be given this adapter before any data
		// arrives.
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
		View view = LayoutInflater.from(context).inflate(R.layout.item_grid_bang, null);
		ImageView image_type = (ImageView) view.findViewById(R.id.image_type);
		TextView type_name = (TextView) view.findViewById(R.id.type_name);
		Map<String, Object> map = list.get(position);
		// The check uses "view".equals, so a missing dev_name counts as a real device and its
		// label reads null.
		if (!"view".equals(map.get("dev_name"))) {
			type_name.setText("" + map.get("dev_name"));
			// 状态 1运行，2停止，3故障
			int type = 0;
			try {
				// Prefixing "" lets a number or a string parse; a null type becomes "null",
				// throws, and leaves type at 0.
				type = Integer.parseInt("" + map.get("type"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (type) {
			case 1:
				image_type.setImageResource(R.drawable.fyxzt_image);
				break;
			case 2:
				image_type.setImageResource(R.drawable.ftzzt_image);
				break;
			case 3:
				image_type.setImageResource(R.drawable.fgzzt_image);
				break;
			// Type 0 or any unlisted value leaves the icon as the freshly inflated layout has it.
			default:
				break;
			}
		} else {
			image_type.setImageResource(R.drawable.ftzzt_image);
			// setAlpha(int) takes 0 to 255, so 50 draws the placeholder icon at about a fifth of
			// full opacity.
			image_type.setAlpha(50);
			type_name.setText("暂不可用");
			type_name.setTextColor(context.getResources().getColor(R.color.text_gary));
		}
		return view;
	}
}
