/*
 * ImageView that gives visual press feedback by lowering its opacity while pressed.
 */
package com.draderio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可点击的图片：手指按下时变暗，松开恢复
 */
public class TouchView extends ImageView {

	public TouchView(Context context) {
		super(context);
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// This runs on each change of pressed state, so releasing or cancelling the touch restores
		// full opacity.
		setAlpha(pressed ? 0.6f : 1f);
	}
}
