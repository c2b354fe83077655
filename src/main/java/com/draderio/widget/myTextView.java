/*
 * TextView that always reports itself focused, so a marquee keeps scrolling without real focus.
 */
package com.draderio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：始终当作已获得焦点，布局中设置singleLine和ellipsize="marquee"后文字一直滚动
 */
public class myTextView extends TextView {

	public myTextView(Context context) {
		super(context);
	}

	public myTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public myTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		// TextView only runs the marquee while it is focused or selected. Always returning true
		// keeps it running even when another view holds focus.
		return true;
	}
}
