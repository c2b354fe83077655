/*
 * Title-less progress dialog with a transparent window, centred on screen; its message is set
 * through setMessage after it is built with createDialog.
 */
package com.draderio.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.draderio.activity.R;

/**
 * 屏幕中央的加载框：转圈和一行提示文字
 */
public class CentreProgressDialog extends Dialog {

	public CentreProgressDialog(Context context) {
		super(context);
	}

	/**
	 * The steps must run in this order: requestWindowFeature has to come before setContentView, or
	 * Android throws.
	 */
	public static CentreProgressDialog createDialog(Context context) {
		CentreProgressDialog dialog = new CentreProgressDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_progress);
		// 背景由布局画出，窗口本身透明
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setGravity(Gravity.CENTER);
		// Touching outside does not dismiss the dialog. Whether back can still cancel it depends
		// on the Dialog default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	// 设置提示文字
	public CentreProgressDialog setMessage(String msg) {
		// This needs the layout set by createDialog; on a dialog made with the plain constructor,
		// findViewById returns null and setText throws.
		TextView tvMsg = (TextView) findViewById(R.id.tv_progress_msg);
		tvMsg.setText(msg);
		return this;
	}
}
