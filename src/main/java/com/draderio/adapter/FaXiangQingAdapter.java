/*
 * Shows one row per valve map with its name, start date, open and close times, and a state icon
 * picked from the numeric type. Rows are recycled through a ViewHolder kept in the view's tag.
 * Because of that, every field, the icon included, is set again on each call.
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
 * 阀门详情列表：名称、状态图片、开始日期（已格式化）、开启和关闭时间
 */
public class FaXiangQingAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public FaXiangQingAdapter(Context context, List<Map<String, Object>> list) {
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
		ViewHolder viewHolder;
		// Only a freshly inflated row looks up its child views; a recycled row gets its holder
		// back from the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fa_xq, null);
			viewHolder.image_state = (ImageView) convertView.findViewById(R.id.image_state);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.item_date = (TextView) convertView.findViewById(R.id.item_date);
			viewHolder.item_up_date = (TextView) convertView.findViewById(R.id.item_up_date);
			viewHolder.item_off_date = (TextView) convertView.findViewById(R.id.item_off_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// Each value is joined onto "", so numbers print as text and missing keys print as null.
		viewHolder.tv_name.setText("" + map.get("dev_name"));
		viewHolder.item_date.setText("" + map.get("start_time"));
		viewHolder.item_up_date.setText("" + map.get("open_time"));
		viewHolder.item_off_date.setText("" + map.get("close_time"));
		// 状态 1运行，2停止，3故障
		int type = 0;
		try {
			// A missing or non-integer type is logged and leaves type at 0, which falls to the
			// default case.
			type = Integer.parseInt("" + map.get("type"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (type) {
		case 1:
			viewHolder.image_state.setImageResource(R.drawable.fyxzt_image);
			break;
		case 2:
			viewHolder.image_state.setImageResource(R.drawable.ftzzt_image);
			break;
		case 3:
			viewHolder.image_state.setImageResource(R.drawable.fgzzt_image);
			break;
		default:
			// The icon is cleared because a recycled row would otherwise keep the icon of the row
			// it showed before.
			viewHolder.image_state.setImageDrawable(null);
			break;
		}
		return convertView;
	}

	/**
	 * Holds the five child views found once for each inflated row.
	 */
	class ViewHolder {
		ImageView image_state;
		TextView tv_name, item_date, item_up_date, item_off_date;
	}
}
