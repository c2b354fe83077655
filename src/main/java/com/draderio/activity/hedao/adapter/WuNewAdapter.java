/*
 * Lists items in item_he_wu_new rows: the "content" text indented by four spaces, the "add_time"
 * value formatted by DateUtil as "yyyy-MM-dd HH:mm", and an image loaded by Universal Image Loader
 * from a fixed base address followed by the item's "path".
 */
package com.draderio.activity.hedao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draderio.activity.R;
import com.draderio.adapter.AppBaseAdapter;
import com.draderio.utils.DateUtil;
import com.draderio.utils.Utils;

import java.util.List;
import java.util.Map;

public class WuNewAdapter extends AppBaseAdapter<Map<String, Object>>{

	public WuNewAdapter(Context context,
			List<Map<String, Object>> list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_he_wu_new, null);
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_item_new_content);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_item_new_time);
		ImageView iv = (ImageView)convertView.findViewById(R.id.iv_item_new);
		Map<String, Object> map = this.list.get(position);
		// add_time must parse as a long; a missing or non-numeric value throws
		// NumberFormatException.
		long startTime = Long.parseLong(String.valueOf(map.get("add_time")));
		String time = DateUtil.formatData("yyyy-MM-dd HH:mm", startTime);
		Utils.setText(tv_content, "    "+(String)map.get("content"));
		Utils.setText(tv_time, time);
		
		// "path" is read with toString, so every item needs that key; a missing value throws
		// NullPointerException.
		ImageLoader.getInstance().displayImage("http://img.example/static/data/"+map.get("path").toString(), iv);
		

		return convertView;
	}

}
