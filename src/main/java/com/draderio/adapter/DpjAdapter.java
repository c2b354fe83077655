/*
 * Fills one row per map for a list of reports awaiting evaluation, using the list and inflater
 * fields it inherits from AppBaseAdapter.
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
 * 待评价的故障申报：每项显示单位"company"和故障描述"description"
 */
public class DpjAdapter extends AppBaseAdapter<Map<String, Object>> {

	/**
	 * The list is taken raw, so an element that is not a map only fails when getView assigns it to
	 * a Map.
	 */
	public DpjAdapter(Context context, List list) {
		super(context, list);
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_dpj, null);
		TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
		TextView tv_description = (TextView) view.findViewById(R.id.tv_description);
		// The position indexes the list directly, and Utils.getStrFromMap does the key lookup for
		// both fields.
		Map<String, Object> map = list.get(position);
		Utils.setText(tv_company, Utils.getStrFromMap(map, "company"));
		Utils.setText(tv_description, Utils.getStrFromMap(map, "description"));
		return view;
	}
}
