/*
 * Shows industry news rows of text and image. Universal Image Loader loads each image
 * asynchronously from a path joined onto API.IMG_TITLE.
 */
package com.draderio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draderio.activity.R;
import com.draderio.net.API;
import com.draderio.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * 行业资讯列表：每条显示图片 image_path 和资讯内容 text
 */
public class HYZXAdapter extends AppBaseAdapter<Map<String, Object>> {

	public HYZXAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_hyzx, null);
		TextView tv_text = (TextView) convertView.findViewById(R.id.tv_hyzx_text);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_hyzx);
		Map<String, Object> map = list.get(position);
		// String.valueOf turns a missing text value into the string null instead of throwing.
		Utils.setText(tv_text, String.valueOf(map.get("text")));
		// image_path is appended to the prefix as it is, so a missing path appends null.
		ImageLoader.getInstance().displayImage(API.IMG_TITLE + map.get("image_path"), iv);
		return convertView;
	}
}
