/*
 * Shows the splash layout, then after 2000 ms opens UserInterfaceActivity and finishes itself, so
 * back does not return here.
 */
package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 启动页：显示图标和应用名，稍后进入登录入口界面
 */
public class SplashActivity extends BaseActivity {

	private static final long SPLASH_TIME = 2000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable enter = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(SplashActivity.this, UserInterfaceActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		handler.postDelayed(enter, SPLASH_TIME);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable keeps a splash that was closed early from still opening
		// the next screen.
		handler.removeCallbacks(enter);
		super.onDestroy();
	}
}
