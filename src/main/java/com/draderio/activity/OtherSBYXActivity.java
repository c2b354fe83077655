/*
 * Shows a single readings page for one device, chosen by the "code" extra. onCreate reads "code",
 * "flag" and "number" from the intent, then calls initViewPager before initviews. The order
 * matters: initViewPager creates mAdapter and the chosen fragment, and initviews binds that
 * adapter to the pager. Every fragment is built with flag. Only the chosen one gets a Bundle
 * holding number and goes into the pager. iconChange moves the pager to a given index and
 * highlights its icon. The network callbacks only close the dialog or log the response.
 */
package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.adapter.MyFragmentPagerAdapter;
import com.draderio.fragment.FragmentBeng;
import com.draderio.fragment.FragmentFa;
import com.draderio.fragment.FragmentLiuLiang;
import com.draderio.fragment.FragmentShuiWei;
import com.draderio.fragment.FragmentYaLi;
import com.draderio.fragment.FragmentYiBiao;

import java.util.ArrayList;

import org.json.JSONObject;

public class OtherSBYXActivity extends BaseActivity implements View.OnClickListener,Response.Listener<JSONObject>,Response.ErrorListener {
	private TextView text_title;
	private ImageView sbyx_b_img,sbyx_fa_img,sbyx_shuiwei_img,sbyx_yali_img,sbyx_liuliang_img,_sbyx_yibiao_img;
	private ViewPager mPager;
	private MyFragmentPagerAdapter mAdapter;
	private FragmentBeng fgbeng;
	private FragmentFa fgfa;
	private FragmentShuiWei fgshuiwei;
	private FragmentYaLi fgyali;
	private FragmentLiuLiang fgliuliang;
	private FragmentYiBiao fgyibiao;
	private ArrayList<Fragment> fragmentsList;
	public FragmentManager fManager;
	private String flag;
	/**
	 * Selects the single page to show: 1 flow, 2 water level, 3 meter, 4 pressure gauge.
	 */
	private int code=0;
	private String number;
	private Button btn_back_on;
	public MyPageChangeListener myPageChange;
	
	private Intent intents;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_other_sbyx);
		fManager=getSupportFragmentManager();
		intents=this.getIntent();
		// Integer.parseInt throws if the "code" extra is missing or not a number.
		code=Integer.parseInt(intents.getStringExtra("code"));
		flag=intents.getStringExtra("flag");
		number=intents.getStringExtra("number");
		Log.e("test", "sbyx----number"+number);
		// Must precede initviews, which binds the mAdapter this call creates.
		initViewPager();
		initviews();	
		btn_back_on = (Button)findViewById(R.id.btn_back);
		btn_back_on.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initviews() {
		myPageChange=new MyPageChangeListener();
		mPager=(ViewPager)findViewById(R.id.vPager);
		mPager.setAdapter(mAdapter);//绑定适配器
		mPager.setOnPageChangeListener(myPageChange);//加入切换改变监听器
	};
	private void initViewPager(){
		text_title = (TextView)findViewById(R.id.text_title);
		fragmentsList=new ArrayList<>();
		fgbeng=new FragmentBeng(flag);
		fgfa=new FragmentFa(flag);
		fgshuiwei=new FragmentShuiWei(flag);
		fgyali=new FragmentYaLi(flag);
		fgliuliang=new FragmentLiuLiang(flag);
		fgyibiao=new FragmentYiBiao(flag);
		
		
		// Each code passes "number" to its page as an argument.
		Bundle bundle =new Bundle();
		// Codes other than 1 to 4 add no page and leave the title unset, so the pager shows
		// nothing.
		switch(code){
		case 1:
			bundle.putString("number", number);
			fgliuliang.setArguments(bundle);
			fragmentsList.add(fgliuliang);
			text_title.setText("流量");
			break;
		case 2:
			bundle.putString("number", number);
			fgshuiwei.setArguments(bundle);
			fragmentsList.add(fgshuiwei);
			text_title.setText("水位");
			break;
		case 3:
			bundle.putString("number", number);
			fgyibiao.setArguments(bundle);
			fragmentsList.add(fgyibiao);
			
			text_title.setText("仪表");
			break;
		case 4:
			bundle.putString("number", number);
			fgyali.setArguments(bundle);
			fragmentsList.add(fgyali);
			text_title.setText("压力表");
			break;
		}
		// The adapter gets a list that holds at most one fragment.
		mAdapter = new MyFragmentPagerAdapter(fManager, fragmentsList);		
	}
	@Override
	public void onClick(View v) {
	}


	

	public void clearChioce(){
		
	}
	


	/**
	 * Only reacts to the settling state, and there it reads the current item without using it.
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
			if(state==ViewPager.SCROLL_STATE_SETTLING){
				mPager.getCurrentItem();
			}	
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageSelected(int index) {
			
		}
	}
	/**
	 * Accepts either a layout id or a page index 0 to 5; both lead to the same branch, which
	 * highlights that icon and moves the pager to that index.
	 */
	public void iconChange(int num){
		switch(num){
		case  R.id.sbyx_layout_beng:
		case 0:
			sbyx_b_img.setImageResource(R.drawable.bang_f);						
			mPager.setCurrentItem(0);
			break;
		case R.id.sbyx_layout_fa:
		case 1:
			sbyx_fa_img.setImageResource(R.drawable.fa_f);
			mPager.setCurrentItem(1);
			break;
		case R.id.sbyx_layout_shuiwei:	
		case 2:
			sbyx_shuiwei_img.setImageResource(R.drawable.shuiwei_f);	
			mPager.setCurrentItem(2);
			break;		
		case R.id.sbyx_layout_yali:
		case 3:
			sbyx_yali_img.setImageResource(R.drawable.yali_f);
			mPager.setCurrentItem(3);
			break;
		case R.id.sbyx_layout_liuliang:	
		case 4:
			sbyx_liuliang_img.setImageResource(R.drawable.liulang_f);
			mPager.setCurrentItem(4);
			break;
		case R.id.sbyx_layout_yibiao:
		case 5:
			_sbyx_yibiao_img.setImageResource(R.drawable.yibiao_f);
			mPager.setCurrentItem(5);
			break;	
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Closes any progress dialog before the base class handles the error.
		stopProgressDialog();
		super.onErrorResponse(error);
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.e("data+++", response.toString());
	}
}
