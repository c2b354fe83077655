/*
 * Shows one of three fragments in the R.id.fl_content container and swaps it when one of three tab
 * layouts is tapped. onCreate wires the tab click listeners, then takes the support
 * FragmentManager, then shows sqbg_fragment as the starting page. Every switch goes through
 * changeFragment, which needs fManager to be set first.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.draderio.fragment.GZSB_DPJ_Fragment;
import com.draderio.fragment.GZSB_SQBG_Fragment;
import com.draderio.fragment.GZSB_WXPJ_Fragment;
import com.draderio.fragment.GZSB_ZXZX_Fragment;

public class GZSBActivity extends FragmentActivity implements View.OnClickListener {

	private RelativeLayout yxcb_layout;
	private RelativeLayout sbyx_layout;
	private RelativeLayout szjc_layout;
	
	/**
	 * Assigned in onCreate before the first changeFragment call; changeFragment would fail on null
	 * if it ran earlier.
	 */
	private FragmentManager fManager;

	/**
	 * Each fragment is created once per activity instance, and the same object is shown again on
	 * every later switch to its tab.
	 */
	GZSB_DPJ_Fragment dpj_fragment = new GZSB_DPJ_Fragment();
	GZSB_SQBG_Fragment sqbg_fragment = new GZSB_SQBG_Fragment();
	GZSB_WXPJ_Fragment wxpj_fragment = new GZSB_WXPJ_Fragment();
	GZSB_ZXZX_Fragment zxzx_fragment = new GZSB_ZXZX_Fragment();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gzsb);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		initView();
		fManager = getSupportFragmentManager();
		changeFragment(sqbg_fragment);
	}

	/**
	 * Replaces whatever is in the container with the given fragment, but only when that fragment
	 * is not already added. Tapping the tab that is already showing therefore starts no
	 * transaction.
	 */
	private void changeFragment(Fragment fragment) {
		if (!fragment.isAdded()) {
			FragmentTransaction tra = fManager.beginTransaction();
			tra.replace(R.id.fl_content, fragment);
			tra.commit();
		}
	}

	private void initView() {
		sbyx_layout = (RelativeLayout) findViewById(R.id.sbyx_layout);
		szjc_layout = (RelativeLayout) findViewById(R.id.szjc_layout);
		yxcb_layout = (RelativeLayout) findViewById(R.id.yxcb_layout);
		sbyx_layout.setOnClickListener(this);
		szjc_layout.setOnClickListener(this);
		yxcb_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tab to page mapping: sbyx_layout shows sqbg_fragment, yxcb_layout shows zxzx_fragment,
		// and szjc_layout shows wxpj_fragment. Any other id does nothing.
		switch (v.getId()) {
		case R.id.sbyx_layout:
			changeFragment(sqbg_fragment);
			break;
		case R.id.yxcb_layout:
			changeFragment(zxzx_fragment);
			break;
		case R.id.szjc_layout:
			changeFragment(wxpj_fragment);
			break;
		default:
			break;
		}
	}
}
