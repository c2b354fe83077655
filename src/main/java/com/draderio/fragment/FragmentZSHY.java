/*
 * Renders one overview page from a JSON string handed in through data(). Flow, pressure, pool and
 * water readings are written into fixed views, and each pool's status drives its fan, bubble and
 * water level animations. data() must be called before the view is created, since onCreateView
 * passes the field straight to init, and startActivity(String) parses it again on each tap. init
 * fills the views and calls initPool, which hands each pool to setPoolData. Taps on the pool
 * texts, the lower layout and the top text open other screens.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderio.activity.OtherSBYXActivity;
import com.draderio.activity.R;
import com.draderio.activity.ShuiZhiJianZeActivity;
import com.draderio.pull.PullJson;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FragmentZSHY extends Fragment implements View.OnClickListener {
	/**
	 * Raw JSON for the whole page; read by init and initPool when the view is built, and again by
	 * startActivity(String) for its "system" value.
	 */
	private String data;

	private View view;

	private TextView textview_hysddl, text_nt_1, textview_ronsdd, textview_eddl,
			textview_pqorp, textview_rojsorp, textview_pqph;
	private TextView text_nt_2, text_nt_3, text_nn_1, text_nn_2, text_nn_3;

	private ImageView image_tong_shan, image_nie_shan, image_tong, image_nie,
			iv_1, iv_2;

	private RelativeLayout layout_ns1sc, layout_zhsc;

	private LinearLayout layout_top_text, layout_next;

	private TextView textview_jsllz, text_t_1, textview_nsllz, text_t2,
			textview_npllz, text_t_3, textview_zsllz, text_t_4, text_c1,
			text_c_2, textview_zhsc, textview_ns1sc;

	private TextView text_view_ys, text_view_bs, text_view_ns;

	/**
	 * Blink used on both pools' level images: alpha goes from 1 to 0 over 500 ms, reversed and
	 * repeated forever, so one fade out and back takes 1 second.
	 */
	private Animation animation;
	/**
	 * Spin shared by both fan images; built in initRotateAnimation.
	 */
	private Animation rotateAnimation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_fg_zshy, container, false);
		animation = new AlphaAnimation(1, 0);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		// initRotateAnimation must run before init, because init leads to setPoolData, which starts
		// rotateAnimation.
		initRotateAnimation();
		init(data);

		return view;
	}

	/**
	 * Must run before the fragment's view is created; a later call only reaches
	 * startActivity(String), not the views already filled.
	 */
	public void data(String data) {
		this.data = data;
	}

	private void init(String data) {
		textview_jsllz = (TextView) view.findViewById(R.id.textview_jsllz);
		text_t_1 = (TextView) view.findViewById(R.id.text_t_1);
		textview_nsllz = (TextView) view.findViewById(R.id.textview_nsllz);
		text_t2 = (TextView) view.findViewById(R.id.text_t2);
		textview_npllz = (TextView) view.findViewById(R.id.textview_npllz);
		text_t_3 = (TextView) view.findViewById(R.id.text_t_3);
		textview_zsllz = (TextView) view.findViewById(R.id.textview_zsllz);
		text_t_4 = (TextView) view.findViewById(R.id.text_t_4);

		textview_zhsc = (TextView) view.findViewById(R.id.textview_zhsc);
		textview_ns1sc = (TextView) view.findViewById(R.id.textview_ns1sc);
		textview_zhsc.setOnClickListener(this);
		textview_ns1sc.setOnClickListener(this);

		text_c1 = (TextView) view.findViewById(R.id.text_c1);
		text_c_2 = (TextView) view.findViewById(R.id.text_c_2);

		textview_hysddl = (TextView) view
				.findViewById(R.id.tv_home_common_value1);

		text_nt_1 = (TextView) view.findViewById(R.id.tv_home_common_name1);

		textview_ronsdd = (TextView) view
				.findViewById(R.id.tv_home_common_value2);
		text_nt_2 = (TextView) view.findViewById(R.id.tv_home_common_name2);

		textview_eddl = (TextView) view.findViewById(R.id.tv_home_common_value3);
		text_nt_3 = (TextView) view.findViewById(R.id.tv_home_common_name3);

		textview_pqorp = (TextView) view
				.findViewById(R.id.tv_home_common_value4);
		text_nn_1 = (TextView) view.findViewById(R.id.tv_home_common_name4);

		textview_rojsorp = (TextView) view
				.findViewById(R.id.tv_home_common_value5);
		text_nn_2 = (TextView) view.findViewById(R.id.tv_home_common_name5);

		textview_pqph = (TextView) view.findViewById(R.id.tv_home_common_value6);

		text_nn_3 = (TextView) view.findViewById(R.id.tv_home_common_name6);

		image_tong_shan = (ImageView) view.findViewById(R.id.image_tong_shan);
		image_nie_shan = (ImageView) view.findViewById(R.id.image_nie_shan);
		image_tong = (ImageView) view.findViewById(R.id.image_tong);
		image_nie = (ImageView) view.findViewById(R.id.image_nie);

		text_view_ys = (TextView) view.findViewById(R.id.text_view_ys);
		text_view_bs = (TextView) view.findViewById(R.id.text_view_bs);
		text_view_ns = (TextView) view.findViewById(R.id.text_view_ns);

		iv_1 = (ImageView) view.findViewById(R.id.iv_1);
		iv_2 = (ImageView) view.findViewById(R.id.iv_2);

		layout_top_text = (LinearLayout) view.findViewById(R.id.layout_top_text);

		layout_next = (LinearLayout) view.findViewById(R.id.layout_next);
		layout_top_text.setOnClickListener(this);
		layout_next.setOnClickListener(this);

		// 流量
		List<JSONObject> meterlist = PullJson.getMeter(data, "flow");
		// 压力
		try {
			// The fixed indexes below need at least three pressure, four flow, two pool and six
			// water entries, in the order the views expect. A JSONException from a missing key
			// ends the block, so the views after it keep their layout text.
			List<JSONObject> pressurelist = PullJson.getMeter(data, "pressure");
			text_view_ys.setText(pressurelist.get(0).getString("pressure_name"));
			text_view_bs.setText(pressurelist.get(1).getString("pressure_name"));
			text_view_ns.setText(pressurelist.get(2).getString("pressure_name"));
			// Flow values get a "T/H" suffix; a value of 12 shows as "12T/H".
			textview_jsllz.setText(meterlist.get(0).getString("value") + "T/H");
			text_t_1.setText(meterlist.get(0).getString("flow_name"));
			textview_nsllz.setText(meterlist.get(1).getString("value") + "T/H");
			text_t2.setText(meterlist.get(1).getString("flow_name"));
			textview_npllz.setText(meterlist.get(2).getString("value") + "T/H");
			text_t_3.setText(meterlist.get(2).getString("flow_name"));
			textview_zsllz.setText(meterlist.get(3).getString("value") + "T/H");
			text_t_4.setText(meterlist.get(3).getString("flow_name"));
			// Pool entries show their "day" value with "T/d" and their "type" as the label.
			List<JSONObject> poollist = PullJson.getMeter(data, "pool");
			textview_zhsc.setText(poollist.get(0).getString("day") + "T/d");
			text_c1.setText(poollist.get(0).getString("type"));

			textview_ns1sc.setText(poollist.get(1).getString("day") + "T/d");

			text_c_2.setText(poollist.get(1).getString("type"));

			// Starts the pool animations before the water readings are written, so a JSONException
			// in the water part leaves them running.
			initPool(data);
			// 水质检测
			List<JSONObject> waterlist = PullJson.getMeter(data, "water");

			// Water readings take their units by position: entry 0 us/cm, entry 1 mv, entries 2 to
			// 4 mg/L, entry 5 T/L.
			textview_hysddl.setText(waterlist.get(0).getString("value")
					+ "us/cm");

			text_nt_1.setText(waterlist.get(0).getString("water_name"));

			textview_ronsdd.setText(waterlist.get(1).getString("value") + "mv");

			text_nt_2.setText(waterlist.get(1).getString("water_name"));

			textview_eddl.setText(waterlist.get(2).getString("value") + "mg/L");

			text_nt_3.setText(waterlist.get(2).getString("water_name"));

			textview_pqorp.setText(waterlist.get(3).getString("value") + "mg/L");

			text_nn_1.setText(waterlist.get(3).getString("water_name"));

			textview_rojsorp.setText(waterlist.get(4).getString("value")
					+ "mg/L");

			text_nn_2.setText(waterlist.get(4).getString("water_name"));

			textview_pqph.setText(waterlist.get(5).getString("value") + "T/L");

			text_nn_3.setText(waterlist.get(5).getString("water_name"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void dot(ImageView image, int i) {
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
		}

	}

	/**
	 * Both pool texts open the same screen with code "2", and the lower layout opens it with "3";
	 * the top text opens ShuiZhiJianZeActivity with no extras.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_next:
			startActivity("3");
			break;
		case R.id.textview_zhsc:
			startActivity("2");
			break;
		case R.id.textview_ns1sc:
			startActivity("2");
			break;
		case R.id.layout_top_text:
		
			Intent intent = new Intent(getActivity(),ShuiZhiJianZeActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Overloads Fragment.startActivity(Intent) by argument type; the call at the end goes to the
	 * Intent version. flag is the "system" value, parsed from data again on each tap.
	 */
	private void startActivity(String code) {
		Intent intent = new Intent(getActivity(), OtherSBYXActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("flag", (String) ParseUtils.toMap(data).get("system"));
		startActivity(intent);
	}

	/**
	 * 旋转动画
	 */
	private void initRotateAnimation() {

		// One turn about the view's centre every 2000 ms, repeated forever; fillAfter keeps the
		// last angle if the spin ever ends.
		rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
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

	/**
	 * Reads the first two pool maps and passes their status, level and airbubble to setPoolData:
	 * the first to the image_tong views with iv_1, the second to the image_nie views with iv_2.
	 * Any exception, such as a missing key or a non-Integer value, is caught, and a failure on the
	 * first pool leaves the second untouched.
	 */
	public void initPool(String data) {
		List<Map<String, Object>> list = Utils.getListFromMap(
				ParseUtils.toMap(data), "pool");
		try {
			Map<String, Object> map0 = list.get(0);
			setPoolData(image_tong, image_tong_shan, iv_1,
					(Integer) map0.get("status"), (Integer) map0.get("level"),
					(Integer) map0.get("airbubble"));
			Map<String, Object> map1 = list.get(1);
			setPoolData(image_nie, image_nie_shan, iv_2,
					(Integer) map1.get("status"), (Integer) map1.get("level"),
					(Integer) map1.get("airbubble"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only status 1 starts the fan spin and only airbubble 1 starts the bubble frames; other
	 * values start nothing but do not stop an animation already running.
	 */
	public void setPoolData(ImageView fengshan, ImageView shuiwei,
			ImageView qipao, int fengshan_status, int shuiwei_level,
			int qipao_status) {

		if (fengshan_status == 1) {
			fengshan.startAnimation(rotateAnimation);
		}
		if (qipao_status == 1) {
			// getBackground must return the AnimationDrawable set here for the cast to hold.
			qipao.setBackgroundResource(R.drawable.explosion);
			AnimationDrawable rocketAnimation = (AnimationDrawable) qipao
					.getBackground();
			rocketAnimation.start();
		}
		// Higher levels pick lower-numbered dots, so level 2 shows dot4. Values outside 1 to 5
		// fall back to dot1, the same as level 5.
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
		// The level image blinks whatever the level is.
		shuiwei.startAnimation(animation);
	}
}
