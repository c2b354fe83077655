/*
 * Lists partner categories, where each element is itself a list of company maps; each row is
 * labelled with the category of the first company.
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
 * 合作商分类：每一项是同一分类下的公司列表，显示第一家公司的 category
 */
public class HZSAdapter extends AppBaseAdapter<List<Map<String, Object>>> {

	public HZSAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_hzs, null);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		List<Map<String, Object>> companies = list.get(position);
		// Every group must hold at least one company, because an empty group makes get(0) throw
		// IndexOutOfBoundsException.
		Utils.setText(tv_name, String.valueOf(companies.get(0).get("category")));
		return convertView;
	}
}
