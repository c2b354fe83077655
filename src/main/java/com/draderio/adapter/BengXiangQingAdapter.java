/*
 * Fills each row of a list with a start date, run hours, a name and a type icon read from that
 * row's map; rows whose id is "1" are left blank. Because rows are recycled, the icon, date, hours
 * and name are each written or cleared on every getView call.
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
import com.draderio.utils.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * List adapter for pump detail rows. Recycled rows keep their child views in a ViewHolder stored as
 * the tag.
 */
public class BengXiangQingAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public BengXiangQingAdapter(Context context,
			List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	/**
	 * Setting a new list does not notify the list view; the caller must call notifyDataSetChanged.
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_beng, null);
			viewHolder.image_state = (ImageView) convertView
					.findViewById(R.id.image_state);
			viewHolder.item_date = (TextView) convertView
					.findViewById(R.id.item_date);
			viewHolder.item_times = (TextView) convertView
					.findViewById(R.id.item_times);
			viewHolder.item_ood = (TextView) convertView
					.findViewById(R.id.item_ood);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The icon is cleared first, so a recycled row keeps no earlier item's icon.
		viewHolder.image_state.setImageDrawable(null);
		// id is read through toString, so a numeric 1 and the text "1" both count. Such rows show
		// only blank text and no icon.
		if (list.get(position).get("id").toString().equals("1")) {
			viewHolder.item_date.setText("");
			viewHolder.item_times.setText("");
			viewHolder.tv_name.setText("");
		} else {
			// 时间
			String time = (String) list.get(position).get("start_time");
			// 这个时间是以秒为单位的，我们要放到date里面就要把他变成毫秒为单位
			long t = Long.parseLong(time) * 1000;
			// start_time must be numeric text, since Long.parseLong above throws otherwise. For
			// example, "1500" seconds becomes 1500000 ms before parseTime formats it.
			viewHolder.item_date.setText(StringUtil.parseTime(t));
			// 运行小时数
			viewHolder.item_times.setText(list.get(position).get("operation")
					+ "H");
			// As with the hours above, string concatenation shows a missing name as "null" instead
			// of throwing.
			viewHolder.tv_name.setText("" + list.get(position).get("name"));
			// A missing or non-numeric type leaves type at 0, which matches no case and shows no
			// icon.
			int type = 0;
			try {
				// 根据 type 显示对应的图片
				type = Integer.parseInt("" + list.get(position).get("type"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Types 1 to 4 map to fixed icons. Type 3 uses tingzhijiaobanji_image here, while
			// types 1, 2 and 4 use the same running images as BengAdapter.
			switch (type) {
			case 1:
				viewHolder.image_state
						.setImageResource(R.drawable.gybyxzt_image);
				break;
			case 2:
				viewHolder.image_state
						.setImageResource(R.drawable.jybyxzt_image);
				break;
			case 3:
				viewHolder.image_state
						.setImageResource(R.drawable.tingzhijiaobanji_image);
				break;
			case 4:
				viewHolder.image_state.setImageResource(R.drawable.yuxingbangimgae);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image_state;
		TextView item_date;
		TextView item_ood;
		TextView item_times;
		TextView tv_name;
	}

}
