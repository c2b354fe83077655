/*
 * Process-wide singleton that shows short toasts; each new message cancels the one still on
 * screen, so messages never queue up.
 */
package com.draderio.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示，新的提示替换还在显示的旧提示
 */
public class ToastUtils {
	private static ToastUtils instance;
	private Context mContext;
	private Toast mToast;

	private ToastUtils() {
	}

	public static ToastUtils getInstance(Context context) {
		if (instance == null) {
			instance = new ToastUtils();
		}
		// Every call replaces the context with the application context, so the singleton never
		// holds on to an activity.
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	public void makeText(String text) {
		// Cancelling first makes rapid calls show only the latest text.
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		mToast.show();
	}
}
