/*
 * Lists the companies in one category and labels each row with its name, using the same row layout
 * as the category list.
 */
package com.draderio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderio.activity.R;
import com.draderio.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * 某一分类下的合作商公司，显示公司名称 name
 */
public class HZSAdapter1 extends AppBaseAdapter<Map<String, Object>> {

	public HZSAdapter1(Context context, List<Map<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_hzs, null);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// String.valueOf shows a missing name as the text null.
		Utils.setText(tv_name, String.valueOf(list.get(position).get("name")));
		return convertView;
	}
}
