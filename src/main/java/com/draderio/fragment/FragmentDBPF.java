/*
 * Shows a pool and water-quality dashboard built from one JSON string passed in through
 * data(String), which must be called before the view is created because onCreateView hands the
 * stored string to init. init binds the views, fills four pool rows with a daily figure in T/d and
 * six water rows with values in mg/L, then initPool parses the same string again to set each
 * pool's fan spin, bubble animation and level dot. The two Animation fields are built once in
 * onCreateView and shared by all four pools. Tapping a pool figure or the next layout opens
 * OtherSBYXActivity with a code and the data's system flag.
 */
package com.draderio.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderio.activity.OtherSBYXActivity;
import com.draderio.activity.R;
import com.draderio.pull.PullJson;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FragmentDBPF extends Fragment implements View.OnClickListener {
	
	/**
	 * Root of the inflated layout; every findViewById in init searches it, so it must be set
	 * before init runs.
	 */
	private View view;
	/**
	 * Fan images for the four pools, spun by rotateAnimation when a pool's status is 1.
	 */
	private ImageView image_tong;
	private ImageView image_nie;
	private ImageView image_qing;
	private ImageView image_zonghe;
	
	/**
	 * Level images for the four pools; each gets a dot drawable picked from the pool's level and
	 * then blinks.
	 */
	private ImageView image_tong_shan;
	private ImageView image_nie_shan;
	private ImageView image_qing_shan;
	private ImageView image_zonghe_shan;
	
	private TextView textview_tong;
	private TextView textview_nie;
	private TextView textview_qing;
	private TextView textview_zonghe;
	
	private TextView text_t_1;
	private TextView text_t_2;
	private TextView text_t_3;
	private TextView text_t_4;
	
	private TextView textview_mhann;
	private TextView textview_mhang;
	private TextView textview_mhanq;
	private TextView textview_mhant;
	
	private TextView textview_hxxyl;
	private TextView textview_zhfs;
	
	private TextView text_nn_4;
	private TextView text_nn_5;
	private TextView text_nn_6;
	
	/**
	 * Bubble images for the four pools, given the explosion frame animation when airbubble is 1.
	 */
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;
	
	private LinearLayout layout_next;
	/**
	 * Raw JSON for the whole screen; null until data(String) is called, and read both when the
	 * view is built and on every click.
	 */
	private String data;
	
	/**
	 * Blink animation started on all four level images, so they share one timing.
	 */
	private Animation animation;
	/**
	 * Rotation started on every fan whose status is 1; one shared instance.
	 */
	private Animation rotateAnimation;
	
	private TextView text_nn_1;
	private TextView text_nn_2;
	private TextView text_nn_3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass result is discarded; the freshly inflated layout is what gets returned.
		super.onCreateView(inflater, container, savedInstanceState);	
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.activity_fg_dbpf, container , false);
		
		// Fades from fully opaque to fully transparent in 1000 ms; with REVERSE and INFINITE it
		// fades back again, so one full blink takes 2000 ms.
		animation = new AlphaAnimation(1.0f, 0.0f); 
		animation.setDuration(1000);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		
		initRotateAnimation();
		// Both animations must already exist here, since init ends in initPool and setPoolData
		// starts them.
		init(data);
		return view;
	}
	
	
	
	/**
	 * Only stores the string; nothing is redrawn, so it has effect only if called before
	 * onCreateView.
	 */
	public void data(String data){
		this.data = data;
	}

	

	private  void init(String data) {
		
		textview_tong = (TextView)view.findViewById(R.id.textview_tong);
		text_t_1 = (TextView)view.findViewById(R.id.text_t_1);
		textview_nie=(TextView)view.findViewById(R.id.textview_nie);
		text_t_2 = (TextView)view.findViewById(R.id.text_t_2);
		textview_qing=(TextView)view.findViewById(R.id.textview_qing);
		text_t_3 = (TextView)view.findViewById(R.id.text_t_3);
		textview_zonghe=(TextView)view.findViewById(R.id.textview_zonghe);
		text_t_4 = (TextView)view.findViewById(R.id.text_t_4);
		
		// All four pool figures share this fragment as their listener, and onClick tells them
		// apart by view id.
		textview_tong.setOnClickListener(this);
		textview_nie.setOnClickListener(this);
		textview_qing.setOnClickListener(this);
		textview_zonghe.setOnClickListener(this);
		
		textview_mhann = (TextView)view.findViewById(R.id.textview_mhann);
		text_nn_1 = (TextView)view.findViewById(R.id.tv_home_common_name4);
		textview_mhang=(TextView)view.findViewById(R.id.textview_mhang);
		text_nn_2 = (TextView)view.findViewById(R.id.tv_home_common_name5);
		textview_mhanq=(TextView)view.findViewById(R.id.textview_mhanq);
		text_nn_3 = (TextView)view.findViewById(R.id.tv_home_common_name6);
		textview_mhant=(TextView)view.findViewById(R.id.textview_mhant);
		text_nn_4 = (TextView)view.findViewById(R.id.text_nn_4);
		
		textview_hxxyl=(TextView)view.findViewById(R.id.textview_hxxyl);
		text_nn_5 = (TextView)view.findViewById(R.id.text_nn_5);
		textview_zhfs=(TextView)view.findViewById(R.id.textview_zhfs);
		text_nn_6 = (TextView)view.findViewById(R.id.text_nn_6);
		
		
		image_tong_shan = (ImageView)view.findViewById(R.id.image_tong_shan);
		image_nie_shan = (ImageView)view.findViewById(R.id.image_nie_shan);
		image_qing_shan = (ImageView)view.findViewById(R.id.image_qing_shan);
		image_zonghe_shan = (ImageView)view.findViewById(R.id.image_zonghe_shan);
		
		image_tong = (ImageView)view.findViewById(R.id.image_tong);
		image_nie = (ImageView)view.findViewById(R.id.image_nie);
		image_qing = (ImageView)view.findViewById(R.id.image_qing);
		image_zonghe = (ImageView)view.findViewById(R.id.image_zonghe);
		
		iv_1 = (ImageView)view.findViewById(R.id.iv_1);
		iv_2 = (ImageView)view.findViewById(R.id.iv_2);
		iv_3 = (ImageView)view.findViewById(R.id.iv_3);
		iv_4 = (ImageView)view.findViewById(R.id.iv_4);
		
		layout_next = (LinearLayout)view.findViewById(R.id.layout_next);
		layout_next.setOnClickListener(this);
		
		
		// The fixed indexes 0 to 3 below need at least four pool entries, each with day and
		// dev_name keys.
		List<JSONObject> poollist= PullJson.getMeter(data, "pool");
		
		// Only JSONException is caught: a missing key stops filling at that point, skipping the
		// whole water block, while fields already set keep their text; initPool still runs
		// afterwards.
		try {
			textview_tong.setText(poollist.get(0).getString("day")+"T/d");
			text_t_1.setText(poollist.get(0).getString("dev_name"));
			
			textview_nie.setText(poollist.get(1).getString("day")+"T/d");
			text_t_2.setText(poollist.get(1).getString("dev_name"));
			textview_qing.setText(poollist.get(2).getString("day")+"T/d");
			text_t_3.setText(poollist.get(2).getString("dev_name"));
			textview_zonghe.setText(poollist.get(3).getString("day")+"T/d");
			text_t_4.setText(poollist.get(3).getString("dev_name"));
			
		// Six water entries are needed, indexes 0 to 5; each value gets the unit appended, so a
		// value of 0.5 shows as 0.5mg/L.
		List<JSONObject> waterlist= PullJson.getMeter(data, "water");
		
		textview_mhann.setText(waterlist.get(0).getString("value")+"mg/L");
		text_nn_1.setText(waterlist.get(0).getString("water_name"));
		textview_mhang.setText(waterlist.get(1).getString("value")+"mg/L");
		text_nn_2.setText(waterlist.get(1).getString("water_name"));
		textview_mhanq.setText(waterlist.get(2).getString("value")+"mg/L");
		text_nn_3.setText(waterlist.get(2).getString("water_name"));
		textview_mhant.setText(waterlist.get(3).getString("value")+"mg/L");
		text_nn_4.setText(waterlist.get(3).getString("water_name"));
		textview_hxxyl.setText(waterlist.get(4).getString("value")+"mg/L");
		text_nn_5.setText(waterlist.get(4).getString("water_name"));
		textview_zhfs.setText(waterlist.get(5).getString("value")+"mg/L");
		text_nn_6.setText(waterlist.get(5).getString("water_name"));
		
		
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		initPool(data);
		
		
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void dot(ImageView image ,int i){
		switch (i) {
		case 1:
			
			image.setBackground(getResources().getDrawable(R.drawable.dot5));
			
			break;
			
		case 2:
			
			image.setBackground(getResources().getDrawable(R.drawable.dot4));
			
			break;
			
		case 3:
			
			image.setBackground(getResources().getDrawable(R.drawable.dot3));
			
			break;
			
		case 4:
			
			image.setBackground(getResources().getDrawable(R.drawable.dot2));
			
			break;
			
		case 5:
			
			image.setBackground(getResources().getDrawable(R.drawable.dot1));
			
			break;

		default:
			image.setBackground(getResources().getDrawable(R.drawable.dot1));
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Any of the four pool figures opens code 2; the next layout opens code 3; other ids do
		// nothing.
		switch (v.getId()) {
		case R.id.textview_tong:
			startActivity("2");
			break;
			
		case R.id.textview_nie:
			startActivity("2");
			break;
			
		case R.id.textview_qing:
			startActivity("2");
			break;
			
		case R.id.textview_zonghe:
			startActivity("2");
			break;
		case R.id.layout_next:
			startActivity("3");
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * An overload taking a code string, separate from the Fragment.startActivity(Intent) it calls
	 * at the end.
	 */
	private void  startActivity(String code){
		Intent intent = new Intent(getActivity(),OtherSBYXActivity.class);
		intent.putExtra("code", code);
		// The JSON is parsed again on each click, and the system value is cast to String for the
		// flag extra.
		intent.putExtra("flag", (String) ParseUtils.toMap(data).get("system"));
		startActivity(intent);
		
		
	}
	
	private void initRotateAnimation(){
		
		// Pivots of 0.5 relative to the view itself spin the image around its centre, one full
		// turn every 2000 ms at constant speed because of the linear interpolator.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // fillAfter keeps the transform of the last frame if the animation ever ends.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
	}
	
	/** 水池组信息 **/
	public void initPool(String data) {
		Map<String, Object> jsonMap;
		List<Map<String, Object>> mapList;
		// A second parse of the same string, this time through map helpers rather than the
		// JSONObject lists used in init.
		jsonMap = ParseUtils.toMap(data);
		mapList = Utils.getListFromMap(jsonMap,"pool");

		// Catching Exception also covers fewer than four pools, a value that is not an Integer,
		// and a missing key, where null unboxed into int throws NullPointerException; pools after
		// the failing one are left unset.
		try {
			Map<String, Object> pool = mapList.get(0);// 得到pool数组中第一个对象
			// 风扇，水位，气泡
			setPoolData(image_tong, image_tong_shan,iv_1,(Integer) pool.get("status"), (Integer) pool.get("level"), (Integer) pool.get("airbubble"));
			
			Map<String, Object> pool2 = mapList.get(1);// 得到pool数组中第二个对象
			// 风扇，水位，气泡
			setPoolData(image_nie, image_nie_shan,iv_2,(Integer) pool2.get("status"), (Integer) pool2.get("level"), (Integer) pool2.get("airbubble"));
			
			Map<String, Object> pool3 = mapList.get(2);// 得到pool数组中第三个对象
			// 风扇，水位，气泡
			setPoolData(image_qing, image_qing_shan,iv_3,(Integer) pool3.get("status"), (Integer) pool3.get("level"), (Integer) pool3.get("airbubble"));
			
			Map<String, Object> pool4 = mapList.get(3);// 得到pool数组中第四个对象
			// 风扇，水位，气泡
			setPoolData(image_zonghe, image_zonghe_shan,iv_4,(Integer) pool4.get("status"), (Integer) pool4.get("level"), (Integer) pool4.get("airbubble"));
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 水池数据设置 **/
	public void setPoolData(ImageView fengshan,ImageView shuiwei,ImageView qipao,int fengshan_status, int shuiwei_level,
			int qipao_status) {
		// 风扇。水路，气泡
		if (fengshan_status == 1) {
			// 正转风扇
			fengshan.startAnimation(rotateAnimation);
		}
		// Any airbubble value other than 1 leaves the bubble image as it was.
		if (qipao_status == 1) {
			// 气泡上升
			qipao.setBackgroundResource(R.drawable.explosion);
			// getBackground returns the drawable just set, and the cast only holds while
			// R.drawable.explosion is a frame animation.
			AnimationDrawable rocketAnimation = (AnimationDrawable)qipao.getBackground();
            rocketAnimation.start();
			
		}

		// The mapping runs inverted: level 1 shows dot5 and level 5 shows dot1, while any value
		// outside 1 to 5, such as 0 or 9, also falls back to dot1.
		switch (shuiwei_level) {
		case 1:
			shuiwei.setImageResource(R.drawable.dot5);
			break;
		case 2:
			shuiwei.setImageResource(R.drawable.dot4);
			break;
		case 3:
			shuiwei.setImageResource(R.drawable.dot3);
			break;
		case 4:
			shuiwei.setImageResource(R.drawable.dot2);
			break;
		case 5:
			shuiwei.setImageResource(R.drawable.dot1);
			break;
		default:
			shuiwei.setImageResource(R.drawable.dot1);
			break;
		}
		 // The blink runs on every level image whatever the level, all four driven by the same
		 // Animation instance.
		 shuiwei.startAnimation(animation);
	}
	
	

}
