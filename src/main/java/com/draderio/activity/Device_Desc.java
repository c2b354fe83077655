/*
 * Shows the full device description passed in the "content" extra under a fixed title, with the
 * back button enabled.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 设备简介全文
 */
public class Device_Desc extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_desc);
		setTitleTxt("设备简介");
		setBtnBackEnable();
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(getIntent().getStringExtra("content"));
	}
}
