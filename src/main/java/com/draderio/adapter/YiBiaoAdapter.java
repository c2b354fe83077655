/*
 * Binds meter readings, each a string-keyed map, to list rows. A row is inflated only when no
 * recycled view is passed, and its four child views are cached in a holder tag. For a real entry
 * the unit label is chosen from the device name, then "value" and the name are shown. An entry
 * whose "dev_name" is "view" becomes a greyed "unavailable" row with the value and unit blanked.
 * The list field is public and can be replaced through setCurrent; getCount treats null as empty.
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

public class YiBiaoAdapter extends BaseAdapter {
	private Context context;
	public List<Map<String, Object>> current;

	public YiBiaoAdapter(Context context, List<Map<String, Object>> current) {
		this.context = context;
		this.current = current;
	}

	@Override
	public int getCount() {
		return current != null ? current.size() : 0;
	}

	public List<Map<String, Object>> getCurrent() {
		return current;
	}

	public void setCurrent(List<Map<String, Object>> current) {
		this.current = current;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position (and getItemId returns zero), so callers read row data
		// from getCurrent.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yibiao, null);
			holder.tv_level_unit = (TextView) convertView.findViewById(R.id.text_level_unit);
			holder.image_type = (ImageView) convertView.findViewById(R.id.image_type);
			holder.text_level = (TextView) convertView.findViewById(R.id.text_level);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!current.get(position).get("dev_name").equals("view")) {
			holder.image_type.setImageResource(R.drawable.yibiao);
			// The cast requires a String under "dev_name", not just any object.
			String dev_name = (String) current.get(position).get("dev_name");
			// The unit is picked by substring, ORP first: "ORP-1" gets "mv", "PH2" gets no unit,
			// and any other name falls through to "us/cm".
			if(dev_name.contains("ORP")){
				holder.tv_level_unit.setText("mv");
			}else if(dev_name.contains("PH")){
				holder.tv_level_unit.setText("");
			}else{
				holder.tv_level_unit.setText("us/cm");
			}
			holder.text_level.setText("" + current.get(position).get("value"));
			holder.tv_name.setText(dev_name);
			holder.image_type.setImageResource(R.drawable.yibiao);
		} else {
			holder.image_type.setImageResource(R.drawable.yibiao1);
			holder.tv_name.setText("暂不可用");
			// The value and unit are cleared so a recycled row does not keep the previous row's.
			holder.text_level.setText("");
			holder.tv_level_unit.setText("");
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.text_gary));
		}

		return convertView;
	}

	class ViewHolder {
		ImageView image_type;
		TextView text_level;
		TextView tv_level_unit;
		TextView tv_name;
	}
}
