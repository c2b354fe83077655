/*
 * Fills each item_he_pai_shui row with the "time", "rank" and "unit" strings from the map at that
 * position in the inherited list. The rank text at positions 1, 2 and 3 is colored red, green and
 * blue, and other positions keep the layout's color. A new view is inflated on every call, so a
 * color set for one position never carries over to another row.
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

public class HePaiShuiAdapter extends AppBaseAdapter<Map<String, Object>>{

	public HePaiShuiAdapter(Context context,
			List<Map<String, Object>> list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_he_pai_shui, null);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_pai_shui_time);
		TextView tv_rank = (TextView) convertView.findViewById(R.id.tv_pai_shui_rank);
		TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_pai_shui_unit);
		
		Map<String, Object> map = this.list.get(position);
		
		if(position == 1){
			tv_rank.setTextColor(convertView.getResources().getColor(R.color.red));
		}
		if(position == 2){
			tv_rank.setTextColor(convertView.getResources().getColor(R.color.text_green));
		}
		if(position == 3){
			tv_rank.setTextColor(convertView.getResources().getColor(R.color.blue));
		}
		
		// Each value is cast to String, so the maps must hold String values or null under these
		// keys; any other type throws ClassCastException.
		Utils.setText(tv_time, (String)map.get("time"));
		Utils.setText(tv_rank, (String)map.get("rank"));
		Utils.setText(tv_unit, (String)map.get("unit"));

		return convertView;
	}

}
