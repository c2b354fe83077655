/*
 * A base for list adapters. It holds the item list, an inflater and the context, and answers
 * count, item and id from the list, so subclasses only supply getView.
 */
package com.draderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：保存数据list、inflater和mContext，子类只需实现getView
 */
public abstract class AppBaseAdapter<T> extends BaseAdapter {
	public List<T> list;
	protected LayoutInflater inflater;
	protected Context mContext;

	public AppBaseAdapter(Context context, List<T> list) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.list = list == null ? new ArrayList<T>() : list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
