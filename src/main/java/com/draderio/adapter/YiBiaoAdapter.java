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
 * Meter rows keyed by "dev_name" and "value"; a dev_name of "view" marks an unavailable
 * placeholder.
 */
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hoder = null;
		if (convertView == null) {
			hoder = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yibiao, null);
			hoder.tv_level_unit = (TextView) convertView.findViewById(R.id.text_level_unit);
			hoder.image_type = (ImageView) convertView.findViewById(R.id.image_type);
			hoder.text_level = (TextView) convertView.findViewById(R.id.text_level);
			hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHodler) convertView.getTag();
		}
		// Every row needs a non-null "dev_name", or equals throws here.
		if (!current.get(position).get("dev_name").equals("view")) {
			hoder.image_type.setImageResource(R.drawable.yibiao);
			// dev_name must be a String, or this cast throws ClassCastException.
			String dev_name = (String) current.get(position).get("dev_name");
			// The unit follows from a substring of the name, with ORP tested first, so a name
			// holding both ORP and PH shows "mv". Any other name, for example "EC1", shows
			// "us/cm".
			if(dev_name.contains("ORP")){
				hoder.tv_level_unit.setText("mv");
			}else if(dev_name.contains("PH")){
				hoder.tv_level_unit.setText("");
			}else{
				hoder.tv_level_unit.setText("us/cm");
			}
			hoder.text_level.setText("" + current.get(position).get("value"));
			hoder.tv_name.setText(dev_name);
			hoder.image_type.setImageResource(R.drawable.yibiao);
		} else {
			hoder.image_type.setImageResource(R.drawable.yibiao1);
			hoder.tv_name.setText("暂不可用");
			// The value and unit are cleared so a recycled row does not keep the previous row's.
			hoder.text_level.setText("");
			hoder.tv_level_unit.setText("");
			hoder.tv_name.setTextColor(context.getResources().getColor(R.color.text_gary));
		}

		return convertView;
	}

	class ViewHodler {
		ImageView image_type;
		TextView text_level;
		TextView tv_level_unit;
		TextView tv_name;
	}
}
