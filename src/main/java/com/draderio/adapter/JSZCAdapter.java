/*
 * Lists technical support documents, inflating a row for each map and showing its title through
 * Utils.
 */
package com.draderio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderio.activity.R;
import com.draderio.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * 技术支持文档列表：每项显示"title"
 */
public class JSZCAdapter extends AppBaseAdapter<Map<String, Object>> {

	/**
	 * The list is raw, so a non-map element only fails when getView assigns it to a Map.
	 */
	public JSZCAdapter(Context context, List list) {
		super(context, list);
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_jszc, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		Map<String, Object> map = list.get(position);
		Utils.setText(tv_title, Utils.getStrFromMap(map, "title"));
		return view;
	}
}
