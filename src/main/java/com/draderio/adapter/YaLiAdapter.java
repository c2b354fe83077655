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
 * Rows are maps with "dev_name" and "value"; a row whose dev_name is exactly "view" is drawn as an
 * unavailable placeholder instead of a reading.
 */
public class YaLiAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public YaLiAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	/**
	 * A null list counts as empty, so the list shows no rows instead of failing.
	 */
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
		ViewHodler hoder = null;
		// The holder in the tag lets recycled rows skip the findViewById lookups.
		if (convertView == null) {
			hoder = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yuanbiao, null);
			hoder.image_type = (ImageView) convertView.findViewById(R.id.image_type);
			hoder.text_level = (TextView) convertView.findViewById(R.id.text_level);
			hoder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHodler) convertView.getTag();
		}
		// Every row needs a non-null "dev_name", or equals throws here.
		if (!list.get(position).get("dev_name").equals("view")) {
			// Concatenating with "" turns a null value into the text "null".
			hoder.text_level.setText(""+list.get(position).get("value"));
			hoder.tv_name.setText(""+list.get(position).get("dev_name"));
			hoder.image_type.setImageResource(R.drawable.yali_image);
		} else {
			hoder.image_type.setImageResource(R.drawable.yali_image1);
			hoder.tv_name.setAlpha(50);
			hoder.tv_name.setText("暂不可用");
			// Cleared so a recycled row does not keep the previous row's reading.
			hoder.text_level.setText("");
			hoder.tv_name.setTextColor(context.getResources().getColor(R.color.text_gary));
			hoder.text_level.setTextColor(context.getResources().getColor(R.color.text_gary));
		}

		return convertView;
	}

	class ViewHodler {
		ImageView image_type;
		TextView text_level;
		TextView tv_name;
	}

}
