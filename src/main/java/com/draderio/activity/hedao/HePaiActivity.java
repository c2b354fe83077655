/*
 * Tab screen whose three tabs swap a fragment inside ll_he_pai_content. A tap first resets all
 * three icons and labels through clearChioce; iconChange then highlights the tapped tab, sets the
 * content background and shows that tab's fragment. init runs the same pair of calls, so the first
 * tab starts out selected. The three fragments are created once in init and reused on every
 * switch.
 */
package com.draderio.activity.hedao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.fragment.PaiBiaoFragment;
import com.draderio.activity.hedao.fragment.PaiShuiFragment;
import com.draderio.activity.hedao.fragment.PaiTouFragment;

public class HePaiActivity extends BaseActivity implements View.OnClickListener {

	private FragmentManager fragmentManager;

	private PaiTouFragment fragmentTou;
	private PaiShuiFragment fragmentShui;
	private PaiBiaoFragment fragmentBiao;

	/**
	 * Each tab has a row, an icon and a label with matching suffixes, and iconChange picks them by
	 * the row id.
	 */
	private LinearLayout llPaiShui, llPaiBiao, llPaiTou, llPaiContent;
	private ImageView ivPaiShui, ivPaiBiao, ivPaiTou;
	private TextView tvPaiShui, tvPaiBiao, tvPaiTou;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_he_pai);
		init();
	}

	private void init() {

		llPaiShui = (LinearLayout) findViewById(R.id.ll_pai_shui);
		llPaiTou = (LinearLayout) findViewById(R.id.ll_pai_tou);
		llPaiBiao = (LinearLayout) findViewById(R.id.ll_pai_biao);
		llPaiContent = (LinearLayout) findViewById(R.id.ll_he_pai_content);

		ivPaiShui = (ImageView) findViewById(R.id.iv_pai_shui);
		ivPaiTou = (ImageView) findViewById(R.id.iv_pai_tou);
		ivPaiBiao = (ImageView) findViewById(R.id.iv_pai_biao);

		tvPaiShui = (TextView) findViewById(R.id.tv_pai_shui);
		tvPaiTou = (TextView) findViewById(R.id.tv_pai_tou);
		tvPaiBiao = (TextView) findViewById(R.id.tv_pai_biao);

		llPaiBiao.setOnClickListener(this);
		llPaiTou.setOnClickListener(this);
		llPaiShui.setOnClickListener(this);

		fragmentShui = new PaiShuiFragment();
		fragmentBiao = new PaiBiaoFragment();
		fragmentTou = new PaiTouFragment();

		fragmentManager = getSupportFragmentManager();
		clearChioce();
		iconChange(R.id.ll_pai_shui);
	}

	@Override
	public void onClick(View v) {
		// The reset has to come first: iconChange sets only the tapped tab, so without the reset
		// the earlier tab would stay white and look selected.
		clearChioce();
		iconChange(v.getId());
	}

	public void clearChioce() {
		ivPaiShui.setImageResource(R.drawable.he_pai_shui);
		ivPaiTou.setImageResource(R.drawable.he_pai_tou);
		ivPaiBiao.setImageResource(R.drawable.he_pai_biao);

		tvPaiShui.setTextColor(getResources().getColor(R.color.grey));
		tvPaiTou.setTextColor(getResources().getColor(R.color.grey));
		tvPaiBiao.setTextColor(getResources().getColor(R.color.grey));
	}

	/**
	 * Example: tapping ll_pai_tou while the first tab is shown sets the background to bottom_bg,
	 * switches the tou icon to its _sel image, turns its label white and swaps in fragmentTou.
	 * Only the first tab uses lv_biao_bg.
	 */
	public void iconChange(int id) {
		switch (id) {
		case R.id.ll_pai_shui:
			llPaiContent.setBackgroundResource(R.color.lv_biao_bg);
			ivPaiShui.setImageResource(R.drawable.he_pai_shui_sel);
			tvPaiShui.setTextColor(getResources().getColor(R.color.white));
			changeFragment(fragmentShui);
			break;
		case R.id.ll_pai_tou:
			llPaiContent.setBackgroundResource(R.color.bottom_bg);
			ivPaiTou.setImageResource(R.drawable.he_pai_tou_sel);
			tvPaiTou.setTextColor(getResources().getColor(R.color.white));
			changeFragment(fragmentTou);
			break;
		case R.id.ll_pai_biao:
			llPaiContent.setBackgroundResource(R.color.bottom_bg);
			ivPaiBiao.setImageResource(R.drawable.he_pai_biao_sel);
			tvPaiBiao.setTextColor(getResources().getColor(R.color.white));
			changeFragment(fragmentBiao);
			break;
		default:
			break;
		}
	}

	/**
	 * replace removes the fragment that is currently in the container, so a fragment the user
	 * switched away from is no longer added and is added again when its tab is tapped. Tapping the
	 * tab that is already shown does nothing.
	 */
	private void changeFragment(Fragment fragment) {
		// 判断是否已添加
		if (!fragment.isAdded()) {

			// 开启事务
			FragmentTransaction tra = fragmentManager.beginTransaction();
			tra.replace(R.id.ll_he_pai_content, fragment);
			// 不要忘记提交！！！

			tra.commit();
		}
	}

}
