/*
 * Shows river records as grid cells, each with the river name, its "codmn" value followed by
 * "mg/L", and an oval whose background is chosen by the record's "class" value. Cells after the
 * first are greyed out with "暂不可用" in two cases: when the user type equals API.USER_TYPE_HEZHANG,
 * or when the river name is that same placeholder. Each cell has three clickable parts, each given
 * a tag and the row position as its view id. MyClickListener unpacks both and hands them to the
 * subclass's myOnClick.
 */
package com.draderio.activity.hedao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderio.activity.R;
import com.draderio.net.API;
import com.draderio.utils.Utils;

import java.util.List;
import java.util.Map;

public class HeDaoFirstAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;
	private MyClickListener mListener;
	public LayoutInflater inflater;
	private String userType;

	public HeDaoFirstAdapter(Context context,
			List<Map<String, Object>> list, MyClickListener listener, String userType) {
		super();
		this.context = context;
		this.list = list;
		this.mListener = listener;
		this.userType = userType;
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the map's hashCode, which depends on the map's contents, so two
		// records with equal contents get the same id.
		return list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so the listeners,
		// tags and ids below are always set on new views.
		convertView = inflater.inflate(R.layout.item_he_first_gv, null);
		RelativeLayout rl_size = (RelativeLayout) convertView
				.findViewById(R.id.rl_he_first);
		RelativeLayout rl_img = (RelativeLayout) convertView
				.findViewById(R.id.rl_he_first_img);
		TextView tv_color = (TextView) convertView
				.findViewById(R.id.tv_he_first_color);
		TextView tv_size = (TextView) convertView
				.findViewById(R.id.tv_he_first_size);
		TextView tv_name = (TextView) convertView
				.findViewById(R.id.tv_he_first_name);
		
		final Map<String, Object> map = this.list.get(position);
		// The value is concatenated as is, so the fragment's fill-in of 0 for a river without data
		// shows as "0mg/L".
		Utils.setText(tv_size, map.get("codmn")+"mg/L");
		Utils.setText(tv_name, String.valueOf(map.get("river_name")));
		
		// Position 0 is never greyed out; only the cells after it can be overridden here.
		if(position > 0){
			// 用户类型 4：河长
			if(userType.equals(String.valueOf(API.USER_TYPE_HEZHANG))){
				Log.i("hedao", "adapter----------------USER_TYPE_HEZHANG");
				tv_color.setVisibility(View.GONE);
				tv_size.setText("暂不可用");
				tv_size.setTextColor(context.getResources().getColor(R.color.text_gary));
			}else if( "暂不可用".equals(String.valueOf(map.get("river_name"))) ){
				tv_size.setText("暂不可用");
				tv_size.setTextColor(context.getResources().getColor(R.color.text_gary));
				tv_color.setVisibility(View.GONE);
			}
			
		}
		// "class" goes through String.valueOf, so an integer 0 and a string "0" both fall into the
		// final else and hide the oval.
		String level = String.valueOf(list.get(position).get("class"));
		if (level.equals("1")) {
			tv_color.setBackgroundResource(R.drawable.bg_oval_sz_i);
		}else if (level.equals("2")) {
			tv_color.setBackgroundResource(R.drawable.bg_oval_sz_ii);
		}else if (level.equals("3")) {
			tv_color.setBackgroundResource(R.drawable.bg_oval_sz_iii);
		}else if (level.equals("4")) {
			tv_color.setBackgroundResource(R.drawable.bg_oval_sz_iv);
		}else if (level.equals("5")) {
			tv_color.setBackgroundResource(R.drawable.bg_oval_sz_v);
		}else if (level.equals("6")) {
			tv_color.setBackgroundResource(R.drawable.bg_oval_sz_v_lie);
		}else {
			tv_color.setVisibility(View.GONE);
		}
		
		rl_size.setOnClickListener(mListener);
		rl_size.setTag("size");
		// The row position replaces the view's layout id, and MyClickListener.onClick reads it
		// back through getId as the position; the image area reuses the "name" tag, so tapping it
		// acts like tapping the name.
		rl_size.setId(position);
		tv_name.setOnClickListener(mListener);
		tv_name.setTag("name");
		tv_name.setId(position);
		rl_img.setOnClickListener(mListener);
		rl_img.setTag("name");
		rl_img.setId(position);

		return convertView;
	}

	/**
	 * Base listener that turns the tag and id set in getView into the (tag, position) arguments of
	 * myOnClick.
	 */
	public static abstract class MyClickListener implements View.OnClickListener {
		/**
		 * 基类的onClick方法
		 */
		@Override
		public void onClick(View v) {
			myOnClick(String.valueOf(v.getTag()), v.getId(), v);
		}

		/**
		 * 待重写的点击事件
		 * 
		 * @param tag
		 * @param position
		 * @param v
		 */
		public abstract void myOnClick(String tag, int position, View v);

	}

}
