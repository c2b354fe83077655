/*
 * Fills each item_he_pai_tou row with five strings (place, status, content, time and county) taken
 * from the map at that position in the inherited list. A new view is inflated on every call.
 */
package com.draderio.activity.hedao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderio.activity.R;
import com.draderio.adapter.AppBaseAdapter;
import com.draderio.utils.Utils;

import java.util.List;
import java.util.Map;

public class HePaiTouAdapter extends AppBaseAdapter<Map<String, Object>>{

	public HePaiTouAdapter(Context context,
			List<Map<String, Object>> list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_he_pai_tou, null);
		TextView tv_place = (TextView) convertView.findViewById(R.id.tv_pai_tou_place);
		TextView tv_status = (TextView) convertView.findViewById(R.id.tv_pai_tou_status);
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_pai_tou_content);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_pai_tou_time);
		TextView tv_county = (TextView) convertView.findViewById(R.id.tv_pai_tou_county);
		
		Map<String, Object> map = this.list.get(position);
		
		// Every value is cast to String before Utils.setText, so the maps must hold String values
		// or null under these keys; any other type throws ClassCastException.
		Utils.setText(tv_place, (String)map.get("place"));
		Utils.setText(tv_status, (String)map.get("status"));
		Utils.setText(tv_content, (String)map.get("content"));
		Utils.setText(tv_time, (String)map.get("time"));
		Utils.setText(tv_county, (String)map.get("county"));

		return convertView;
	}

}
