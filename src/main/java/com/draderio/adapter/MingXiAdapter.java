/*
 * Adds nothing to XiTongAdapter and passes the context and string list straight to its
 * constructor.
 */
package com.draderio.adapter;

import android.content.Context;

import java.util.List;

/**
 * 明细表格：与 XiTongAdapter 相同，每行一个两小时的时间标签，列表只用来决定行数。
 */
public class MingXiAdapter extends XiTongAdapter {
	public MingXiAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
