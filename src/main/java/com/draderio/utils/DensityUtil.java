/*
 * Converts dp to pixels using the screen density, and reads the screen height.
 */
package com.draderio.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {
	// dp转为px
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel; for example
		// 3dp at density 1.5 gives 4.5 + 0.5, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	// 屏幕高度（px）
	public static int getDeviceHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
