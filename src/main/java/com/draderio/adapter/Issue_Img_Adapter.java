/*
 * Backs an image-picker grid: the chosen bitmaps come first, in order, followed by one extra cell
 * with the add icon and label. That trailing cell exists only through getCount and getView, so the
 * bitmap list never holds it.
 */
package com.draderio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderio.activity.R;

import java.util.List;

/**
 * 上传图片表格：前面是已选图片，最后一格是"添加"按钮
 */
public class Issue_Img_Adapter extends BaseAdapter {
	private Context context;
	private List<Bitmap> listdata;

	public Issue_Img_Adapter(Context context, List<Bitmap> listdata) {
		this.context = context;
		this.listdata = listdata;
	}

	/**
	 * After swapping the list, the caller has to call notifyDataSetChanged before the grid shows
	 * the change.
	 */
	public void setListdata(List<Bitmap> listdata) {
		this.listdata = listdata;
	}

	@Override
	public int getCount() {
		// 多出一格放添加按钮
		return listdata.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no bitmap, so its item is null; with two bitmaps, positions 0 and 1
		// return them and position 2 returns null.
		return position < listdata.size() ? listdata.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_issue_img, null);
		ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
		TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
		// The add cell sits at index listdata.size(), one past the last bitmap, so an empty list
		// shows only this cell.
		if (position == listdata.size()) {
			iv_img.setImageResource(R.drawable.issue_img_add);
			tv_add.setVisibility(View.VISIBLE);
		} else {
			iv_img.setImageBitmap(listdata.get(position));
			tv_add.setVisibility(View.GONE);
		}
		return view;
	}
}
