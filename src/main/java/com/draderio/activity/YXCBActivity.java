/*
 * Hosts pages in a ViewPager under a row of tab buttons whose icons mark the current choice.
 * initViewPager must run before initviews, because initviews hands the adapter built there to the
 * pager. Page swipes and tab clicks both end in clearChioce followed by iconChange. iconChange
 * accepts either a page position or a tab view id, highlights one icon and moves the pager.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draderio.R;
import com.draderio.adapter.MyFragmentPagerAdapter;
import com.draderio.fragment.FragmentLeiJi;
import com.draderio.fragment.FragmentMingXi;
import com.draderio.fragment.FragmentXiTong;
import com.draderio.fragment.YYCB_First_fragment;

import java.util.ArrayList;

public class YXCBActivity extends FragmentActivity implements View.OnClickListener{

	/**滑动页控件*/
	private ViewPager mPager;
	/**页面集合*/
	private ArrayList<Fragment> fragmentsList;
	/**页面适配器*/
	private MyFragmentPagerAdapter mAdapter;
	private FragmentLeiJi fgleiji;
	private FragmentXiTong fgxitong;
	private FragmentMingXi fgmingxi;
	private YYCB_First_fragment first;
	
	/**切换界面的按钮*/
	private RelativeLayout layout_yscb_leiji, layout_yxcb_xitong, layout_yxcb_mingxi;
	/**选中效果*/
	private ImageView yxcb_leiji_img, yxcb_xitong_img, yxcb_mingxi_img;
	/**监听类*/
	public MyPageChangeListener myPageChange;
	
	/**启动时传入的系统*/
	public String system;
	public FragmentManager fManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yxcb);
		fManager = this.getSupportFragmentManager();
		
		initViewPager();
		initviews();
	}
	
	private void initviews(){
		
		system = this.getIntent().hasExtra("data") ? this.getIntent().getStringExtra("data") : ""; // 未传入时为空，服务端取第一个系统
		
		myPageChange = new MyPageChangeListener();
		
		
		mPager = (ViewPager) findViewById(R.id.vPager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(myPageChange);
		// A limit of 4 covers every other page of the three-page list, so none is recreated while
		// swiping.
		mPager.setOffscreenPageLimit(4);
		
		layout_yscb_leiji = (RelativeLayout) findViewById(R.id.layout_yscb_leiji);
		layout_yxcb_xitong = (RelativeLayout) findViewById(R.id.layout_yxcb_xitong);
		layout_yxcb_mingxi = (RelativeLayout) findViewById(R.id.layout_yxcb_mingxi);
		
		layout_yscb_leiji.setOnClickListener(this);
		layout_yxcb_xitong.setOnClickListener(this);
		layout_yxcb_mingxi.setOnClickListener(this);
		
		yxcb_leiji_img = (ImageView) findViewById(R.id.yxcb_leiji_img);
		yxcb_xitong_img = (ImageView) findViewById(R.id.yxcb_xitong_img);
		yxcb_mingxi_img = (ImageView) findViewById(R.id.yxcb_mingxi_img);
	}

	private void initViewPager() {
		fragmentsList = new ArrayList<Fragment>();
		fgleiji = new FragmentLeiJi("bb");
		fgxitong = new FragmentXiTong("bb");
		fgmingxi = new FragmentMingXi("bb");
		first = new YYCB_First_fragment();
		
		// List order fixes the page positions: first at 0, fgleiji at 1 and fgmingxi at 2.
		fragmentsList.add(first);
		fragmentsList.add(fgleiji);
		fragmentsList.add(fgmingxi);
		
		mAdapter = new MyFragmentPagerAdapter(fManager,
				fragmentsList);
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
				// Position 0 only clears the highlights, because iconChange has no case for it.
				clearChioce();
				if(position != 0){
					iconChange(position);
				}
		}
	}

	
	@Override
	public void onClick(View v) {
			// The clicked tab's view id goes straight to iconChange; an id with no case, such as
			// layout_yxcb_xitong, leaves all three icons cleared.
			clearChioce();
			iconChange(v.getId());
	}
	
	/**清除选项按钮变化*/
	public void clearChioce(){
		// Each icon is reset to its _t drawable so that iconChange can mark one choice with an _f
		// drawable.
		yxcb_leiji_img.setImageResource(R.drawable.leiji_image_t);
		yxcb_xitong_img.setImageResource(R.drawable.xitong_image_t);
		yxcb_mingxi_img.setImageResource(R.drawable.mingxi_image_t);
		
		
	}
	
	/**更换按钮并跳转*/
	public void iconChange(int num){
		// Page positions 1 and 2 share this switch with the two tab ids. Each branch highlights
		// one icon and calls setCurrentItem, which fires onPageSelected when the page changes and
		// so runs this method again for the new position.
		switch(num){
		case 1:  //页面滑动到累计产能
			yxcb_leiji_img.setImageResource(R.drawable.leiji_image_f);
			mPager.setCurrentItem(1);
			break;
			
		case 2: //页面滑动到产能明细
			yxcb_mingxi_img.setImageResource(R.drawable.mingxi_image_f);
			mPager.setCurrentItem(3);
			break;
			
		case R.id.layout_yscb_leiji:
			yxcb_leiji_img.setImageResource(R.drawable.leiji_image_f);
			mPager.setCurrentItem(1);
			break;
			
		case R.id.layout_yxcb_mingxi:
			yxcb_mingxi_img.setImageResource(R.drawable.mingxi_image_f);
			mPager.setCurrentItem(3);
			break;
		}
	}

}
