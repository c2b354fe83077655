/*
 * Opens the conversation screen and puts the chat partner's id, taken from the "targetId" extra,
 * into the title, with the back button enabled.
 */
package com.draderio.activity;

import android.os.Bundle;

/**
 * 会话界面：标题栏显示聊天对象 targetId，会话内容由即时通讯服务提供
 */
public class ConversionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversion);
		String targetId = getIntent().getStringExtra("targetId");
		setTitleTxt("与" + targetId + "的会话");
		setBtnBackEnable();
	}
}
