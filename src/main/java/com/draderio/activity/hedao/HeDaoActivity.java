/*
 * Hub screen that shows HeDaoFirstFragment in its content area and opens one of three further
 * activities from its three rows. All three rows share one click handler, which passes the view id
 * to iconChange.
 */
package com.draderio.activity.hedao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.fragment.HeDaoFirstFragment;

public class HeDaoActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout llHeWu, llHePai, llHeSys;
	private Intent intent;
	private FragmentManager fragmentManager;
	private HeDaoFirstFragment fragmentFirst;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hedao);
		init();

	}

	private void init() {

		llHeWu = (LinearLayout) findViewById(R.id.ll_he_wu);
		llHePai = (LinearLayout) findViewById(R.id.ll_he_pai);
		llHeSys = (LinearLayout) findViewById(R.id.ll_he_sys);
		llHeSys.setOnClickListener(this);
		llHePai.setOnClickListener(this);
		llHeWu.setOnClickListener(this);
		// 显示第一个Fragment
		fragmentFirst = new HeDaoFirstFragment();
		fragmentManager = getSupportFragmentManager();
		changeFragment(fragmentFirst);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		iconChange(id);
	}

	/**
	 * Starts the activity that belongs to the row id. The shared intent field is overwritten on
	 * each tap, and an unknown id does nothing.
	 */
	public void iconChange(int id) {
		switch (id) {
		case R.id.ll_he_wu:
			intent = new Intent(this, HeWuActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_he_pai:
			intent = new Intent(this, HePaiActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_he_sys:
			intent = new Intent(this, HeSysActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 动态切换Fragment
	 * 
	 * @param fragment
	 */

	private void changeFragment(Fragment fragment) {
		// 判断是否已添加
		if (!fragment.isAdded()) {

			// 开启事务
			FragmentTransaction tra = fragmentManager.beginTransaction();
			// Replacing only when the fragment is not yet added keeps the same instance from being
			// added twice. commit schedules the change instead of applying it at once.
			tra.replace(R.id.ll_he_content, fragment);
			// 不要忘记提交！！！
			tra.commit();
		}
	}

}
