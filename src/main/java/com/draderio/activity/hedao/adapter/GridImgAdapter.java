/*
 * A grid adapter that turns each list string, a path relative to API.IMG_TITLE_HEDAO, into a
 * square, center-cropped image cell of the given pixel side, loaded by Universal Image Loader.
 */
package com.draderio.activity.hedao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draderio.adapter.AppBaseAdapter;
import com.draderio.net.API;

import java.util.List;

/**
 * 河道图片网格：每格一张图片，图片地址为河道图片服务器下的相对路径，格子边长以像素给出
 */
public class GridImgAdapter extends AppBaseAdapter<String> {

	private int size;// 格子边长(px)

	public GridImgAdapter(Context context, List<String> list, int size) {
		super(context, list);
		this.size = size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = new ImageView(mContext);
		// The grid is an AbsListView parent, so AbsListView.LayoutParams is used here, and size
		// sets both width and height.
		iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(API.IMG_TITLE_HEDAO + list.get(position), iv);
		return iv;
	}

}
