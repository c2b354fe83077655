/*
 * Shows one of six fragments in the fl_content container of activity_sbby, switched by five tab
 * layouts, and recolours the tabs so that only the chosen one is white. onCreate builds the views
 * and then shows dpj_fragment, which no tab opens again. Each click goes through onClick, which
 * first greys every tab with resetColor, then lights the clicked tab and passes its fragment to
 * changeFragment. changeFragment adds each fragment once and after that only toggles visibility,
 * tracking the visible fragment in currentFragment.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderio.fragment.SBBY_FIRST_fragment;
import com.draderio.fragment.SBBY_GANGTI_fragment;
import com.draderio.fragment.SBBY_MFJ_fragment;
import com.draderio.fragment.SBBY_MO_fragment;
import com.draderio.fragment.SBBY_TT_fragment;
import com.draderio.fragment.SBBY_YIBIAO_fragment;

public class SBBYActivity extends FragmentActivity implements View.OnClickListener {
	private FragmentManager fManager;
	private RelativeLayout sbyx_layout;
	private RelativeLayout szjc_layout;
	private RelativeLayout yxcb_layout;
	private RelativeLayout fa_layout;
	private RelativeLayout fa_tt;
	private Fragment currentFragment;
	private ImageView sbyx_img;
	private ImageView szjc_img;
	private ImageView yxcb_img;
	private ImageView fa_img;
	private ImageView tt_img;
	private TextView sbyx_txt;
	private TextView szjc_txt;
	private TextView yxcb_txt;
	private TextView fa_txt;
	private TextView tt_txt;
	
	/**
	 * The six fragments are created with the activity and reused for its whole life;
	 * changeFragment needs these same instances so that isAdded can tell whether a fragment must
	 * be added or only shown.
	 */
	SBBY_FIRST_fragment dpj_fragment = new SBBY_FIRST_fragment();
	SBBY_YIBIAO_fragment sec_fragment = new SBBY_YIBIAO_fragment();
	SBBY_GANGTI_fragment gangti_fragment = new SBBY_GANGTI_fragment();
	SBBY_MO_fragment mo_fragment = new SBBY_MO_fragment();
	SBBY_MFJ_fragment mif_fragment = new SBBY_MFJ_fragment();
	SBBY_TT_fragment tt_fragment = new SBBY_TT_fragment();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(savedInstanceState !=
				null)  
		{  
		// Dropping the support library's saved fragment state before super.onCreate stops the
		// FragmentManager from restoring fragments from an earlier instance, so fl_content holds
		// only the fresh instances in the fields above.
		savedInstanceState.remove("android:support:fragments");  
		} 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sbby);
		//保持布局默认推动的状态
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initView();
		
		fManager = getSupportFragmentManager();
		// fManager must be set before this first changeFragment call; with currentFragment still
		// null, the call only adds dpj_fragment.
		changeFragment(dpj_fragment);
	}

	private void initView() {
		sbyx_img = (ImageView) findViewById(R.id.sbyx_img);
		szjc_img = (ImageView) findViewById(R.id.szjc_img);
		yxcb_img = (ImageView) findViewById(R.id.yxcb_img);
		fa_img = (ImageView) findViewById(R.id.fa_img);
		tt_img = (ImageView) findViewById(R.id.tt_img);
		sbyx_txt = (TextView) findViewById(R.id.sbyx_txt);
		szjc_txt = (TextView) findViewById(R.id.szjc_txt);
		yxcb_txt = (TextView) findViewById(R.id.yxcb_txt);
		tt_txt = (TextView) findViewById(R.id.tt_txt);
		fa_txt = (TextView) findViewById(R.id.fa_txt);
		sbyx_layout = (RelativeLayout) findViewById(R.id.sbyx_layout);
		szjc_layout = (RelativeLayout) findViewById(R.id.szjc_layout);
		yxcb_layout = (RelativeLayout) findViewById(R.id.yxcb_layout);
		fa_layout = (RelativeLayout) findViewById(R.id.fa_layout);
		fa_tt = (RelativeLayout) findViewById(R.id.fa_tt);
		
		sbyx_layout.setOnClickListener(this);
		szjc_layout.setOnClickListener(this);
		yxcb_layout.setOnClickListener(this);
		fa_layout.setOnClickListener(this);
		fa_tt.setOnClickListener(this);
		int colorWhite=this.getResources().getColor(R.color.text_white);
		// The first tab starts highlighted with the gongyi_p icon, while its click handler and
		// resetColor use the yibiaotantou drawables.
		sbyx_img.setImageResource(R.drawable.gongyi_p);
		sbyx_txt.setTextColor(colorWhite);
		
	}

	@Override
	public void onClick(View v) {
		int colorWhite=this.getResources().getColor(R.color.text_white);
		
		switch (v.getId()) {
		case R.id.sbyx_layout:
			resetColor();
			sbyx_img.setImageResource(R.drawable.yibiaotantou_p);
			sbyx_txt.setTextColor(colorWhite);
			changeFragment(sec_fragment);
			break;

		case R.id.yxcb_layout:
			resetColor();
			yxcb_img.setImageResource(R.drawable.gangtitianliao_p);
			yxcb_txt.setTextColor(colorWhite);
			changeFragment(gangti_fragment);
			break;
			
		case R.id.szjc_layout:
			resetColor();
			szjc_img.setImageResource(R.drawable.mozujian_p);
			szjc_txt.setTextColor(colorWhite);
			changeFragment(mo_fragment);
			break;
			
		case R.id.fa_layout:
			resetColor();
			fa_img.setImageResource(R.drawable.mifengjian_p);
			fa_txt.setTextColor(colorWhite);
			changeFragment(mif_fragment);
			break;
		case R.id.fa_tt:
			resetColor();
			tt_img.setImageResource(R.drawable.tt_p);
			tt_txt.setTextColor(colorWhite);
			changeFragment(tt_fragment);
			break;
		default:
			break;
		}
	}
	/**
	 * Adds a fragment the first time it is shown, hiding the previous one, and afterwards only
	 * hides and shows, so each fragment's view and state stay alive between tab switches. If a
	 * fragment is already added, currentFragment is non-null, because every add passes through
	 * here and sets it. Clicking the current tab again hides and then shows the same fragment,
	 * which leaves it visible. The commit is scheduled rather than run at once.
	 */
	private void changeFragment(Fragment fragment) {
		
		FragmentTransaction tra = fManager.beginTransaction();
		
		if(!fragment.isAdded()){
			if(currentFragment != null){
				tra.hide(currentFragment).add(R.id.fl_content, fragment);
			}else{
				tra.add(R.id.fl_content, fragment);
			}
		}else{
			tra.hide(currentFragment).show(fragment);
		}
		
		currentFragment=fragment;
		tra.commit();
		
	}
	
	/**
	 * Puts all five tabs in the unselected state, with grey text and the _n drawables, before
	 * onClick lights one of them.
	 */
	private void resetColor() {
		
		int color=this.getResources().getColor(R.color.text_gary);
		sbyx_txt.setTextColor(color);
		szjc_txt.setTextColor(color);
		yxcb_txt.setTextColor(color);
		fa_txt.setTextColor(color);
		tt_txt.setTextColor(color);
		sbyx_img.setImageResource(R.drawable.yibiaotantou_n);
		szjc_img.setImageResource(R.drawable.mozujian_n);
		yxcb_img.setImageResource(R.drawable.gangtitianliao_n);
		fa_img.setImageResource(R.drawable.mifengjian_n);
		tt_img.setImageResource(R.drawable.tt_n);
		
	}

	/**
	 * This override does not call super, so this persistable-bundle variant writes nothing into
	 * either bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState,
			PersistableBundle outPersistentState) {
		// 不保存状态
	}

	
}
