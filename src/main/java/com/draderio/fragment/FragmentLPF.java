/*
 * Shows a plant overview built from one JSON string given through data() before the view is
 * created: eight flow readings, six meter readings and three pools with their daily output.
 * onCreateView builds a blinking alpha animation and a spinning rotation, then init parses the
 * string with PullJson and ParseUtils and writes each value into its view. For each pool,
 * setPoolData turns status, level and airbubble into a rotation, a blinking level dot and a frame
 * animation. A tap on a flow block, a pool's daily value or the next block opens OtherSBYXActivity
 * with a code of "1", "2" or "3" and the "system" value from the same string.
 */
package com.draderio.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.draderio.pull.PullJson;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "NewApi" }) public class FragmentLPF extends BaseFragment implements
		View.OnClickListener {
	// The JSON string that init and startActivity parse. It has to be set through data() before
	// onCreateView runs, because init reads it there right away.
	public String data;
	private View view;
	private Animation rotateAnimation;
	private TextView text_right_csll, text_right_jsll, text_right_nhll,
			text_right_npll;
	private TextView text_left_1, text_left_2, text_left_3, text_left_4;
	private TextView text_right_1, text_right_2, text_right_3, text_right_4;
	private TextView textview_jsll, textview_nhll, textview_npll, textview_csll;
	private TextView textview_right_jsll, textview_right_nhll,
			textview_right_npll, textview_right_csll;
	private LinearLayout layout_left, layout_right, layout_right_n,
			layout_next;
	private ImageView image_tong_shan, image_nie_shan, image_qing_shan;
	private ImageView image_tong, image_nie, image_qing;
	private TextView textview_pqph, textview_rojsorp, textview_pqorp,
			textview_eddl, textview_ronsdd, textview_hysddl;
	private Handler handler;
	private ImageView iv_1, iv_2, iv_3;
	private TextView text_nn_1, text_nn_2, text_nn_3;
	private TextView text_nt_1, text_nt_2, text_nt_3;
	private RelativeLayout layout_zhsc, layout_ns1sc, layout_ns2sc;
	private TextView textview_zhsc, textview_ns1sc, textview_ns2sc;
	private TextView text_sc_1, text_sc_2, text_sc_3;
	private Animation animation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_fg_lpf, container, false);
		// Fades from opaque to clear in 500 ms and back again, with no end. setPoolData starts it
		// on every pool's level dot.
		animation = new AlphaAnimation((float) 1.0, (float) 0.0); // 设置透明度的渐变
		animation.setDuration(500); // 设置过渡时间为500ms
		animation.setInterpolator(new LinearInterpolator()); // 设置动画的刷新频率
		animation.setRepeatCount(Animation.INFINITE); // 设置动画重复播放的次数，其中Animation.INFINITE为无限次
		animation.setRepeatMode(Animation.REVERSE); // 真个动画回放的执行方式

		// Has to run before init(): init() reaches setPoolData() through initPool(), and
		// setPoolData() starts the rotation held in rotateAnimation.
		initRotateAnimation();
		// Passes the field set earlier through data(), so every view below is filled from that one
		// string.
		init(data);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void data(String data) {
		this.data = data;
		System.out.println("++++++++++++" + data);
	}

	public void init(String data) {
		textview_jsll = (TextView) view.findViewById(R.id.textview_jsll);
		text_left_1 = (TextView) view.findViewById(R.id.text_left_1);
		textview_nhll = (TextView) view.findViewById(R.id.textview_nhll);
		text_left_2 = (TextView) view.findViewById(R.id.text_left_2);
		textview_npll = (TextView) view.findViewById(R.id.textview_npll);
		text_left_3 = (TextView) view.findViewById(R.id.text_left_3);
		textview_csll = (TextView) view.findViewById(R.id.textview_csll);
		text_left_4 = (TextView) view.findViewById(R.id.text_left_4);
		textview_right_jsll = (TextView) view
				.findViewById(R.id.textview_right_jsll);
		text_right_1 = (TextView) view.findViewById(R.id.text_right_1);
		textview_right_nhll = (TextView) view
				.findViewById(R.id.textview_right_nhll);
		text_right_2 = (TextView) view.findViewById(R.id.text_right_2);
		textview_right_npll = (TextView) view
				.findViewById(R.id.textview_right_npll);
		text_right_3 = (TextView) view.findViewById(R.id.text_right_3);
		textview_right_csll = (TextView) view
				.findViewById(R.id.textview_right_csll);
		text_right_4 = (TextView) view.findViewById(R.id.text_right_4);

		textview_zhsc = (TextView) view.findViewById(R.id.textview_zhsc);
		textview_ns1sc = (TextView) view.findViewById(R.id.textview_ns1sc);
		textview_ns2sc = (TextView) view.findViewById(R.id.textview_ns2sc);
		textview_zhsc.setOnClickListener(this);
		textview_ns1sc.setOnClickListener(this);
		textview_ns2sc.setOnClickListener(this);
		text_sc_1 = (TextView) view.findViewById(R.id.text_sc_1);
		text_sc_2 = (TextView) view.findViewById(R.id.text_sc_2);
		text_sc_3 = (TextView) view.findViewById(R.id.text_sc_3);
		layout_zhsc = (RelativeLayout) view.findViewById(R.id.layout_zhsc);
		layout_ns1sc = (RelativeLayout) view.findViewById(R.id.layout_ns1sc);
		layout_ns2sc = (RelativeLayout) view.findViewById(R.id.layout_ns2sc);

		image_tong_shan = (ImageView) view.findViewById(R.id.image_tong_shan);
		image_nie_shan = (ImageView) view.findViewById(R.id.image_nie_shan);
		image_qing_shan = (ImageView) view.findViewById(R.id.image_qing_shan);
		image_tong = (ImageView) view.findViewById(R.id.image_tong);
		image_nie = (ImageView) view.findViewById(R.id.image_nie);
		image_qing = (ImageView) view.findViewById(R.id.image_qing);
		iv_1 = (ImageView) view.findViewById(R.id.iv_1);
		iv_2 = (ImageView) view.findViewById(R.id.iv_2);
		iv_3 = (ImageView) view.findViewById(R.id.iv_3);

		textview_hysddl = (TextView) view.findViewById(R.id.tv_home_common_value1);
		textview_ronsdd = (TextView) view.findViewById(R.id.tv_home_common_value2);
		textview_eddl = (TextView) view.findViewById(R.id.tv_home_common_value3);
		text_nt_1 = (TextView) view.findViewById(R.id.tv_home_common_name1);
		text_nt_2 = (TextView) view.findViewById(R.id.tv_home_common_name2);
		text_nt_3 = (TextView) view.findViewById(R.id.tv_home_common_name3);

		textview_pqorp = (TextView) view.findViewById(R.id.tv_home_common_value4);
		textview_rojsorp = (TextView) view.findViewById(R.id.tv_home_common_value5);
		textview_pqph = (TextView) view.findViewById(R.id.tv_home_common_value6);
		text_nn_1 = (TextView) view.findViewById(R.id.tv_home_common_name4);
		text_nn_2 = (TextView) view.findViewById(R.id.tv_home_common_name5);
		text_nn_3 = (TextView) view.findViewById(R.id.tv_home_common_name6);

		// The flow list must hold at least eight entries: 0 to 3 go to the left column, 4 to 7 to
		// the right, each value followed by "T/H".
		List<JSONObject> list = PullJson.getFlow(data);
		try {
			// A JSONException anywhere in this block skips every later step, including the click
			// listeners set at the end of this try block.
			textview_jsll.setText(list.get(0).getString("value") + "T/H");
			text_left_1.setText(list.get(0).getString("flow_name"));
			textview_nhll.setText(list.get(1).getString("value") + "T/H");
			text_left_2.setText(list.get(1).getString("flow_name"));
			textview_npll.setText(list.get(2).getString("value") + "T/H");
			text_left_3.setText(list.get(2).getString("flow_name"));
			textview_csll.setText(list.get(3).getString("value") + "T/H");
			text_left_4.setText(list.get(3).getString("flow_name"));
			textview_right_jsll.setText(list.get(4).getString("value") + "T/H");
			text_right_1.setText(list.get(4).getString("flow_name"));
			textview_right_nhll.setText(list.get(5).getString("value") + "T/H");
			text_right_2.setText(list.get(5).getString("flow_name"));
			textview_right_npll.setText(list.get(6).getString("value") + "T/H");
			text_right_3.setText(list.get(6).getString("flow_name"));
			textview_right_csll.setText(list.get(7).getString("value") + "T/H");
			text_right_4.setText(list.get(7).getString("flow_name"));

			// Needs at least six meter entries: 0 to 2 go to the top row, 3 to 5 to the bottom
			// row.
			List<JSONObject> meterlist = PullJson.getMeter(data, "meter");
			// Meters 0 and 1 get their value text only from setMeterTxt, while meters 2 to 5 first
			// get the value plus a unit and then go through setMeterTxt on the same view.
			setMeterTxt(textview_hysddl, meterlist.get(0).getString("dev_name"), meterlist.get(0).getString("value"));
			text_nt_1.setText(meterlist.get(0).getString("dev_name"));
			setMeterTxt(textview_ronsdd, meterlist.get(1).getString("dev_name"), meterlist.get(1).getString("value"));
			text_nt_2.setText(meterlist.get(1).getString("dev_name"));
			textview_eddl.setText(meterlist.get(2).getString("value") + "us/cm");
			text_nt_3.setText(meterlist.get(2).getString("dev_name"));
			setMeterTxt(textview_eddl, meterlist.get(2).getString("dev_name"), meterlist.get(2).getString("value"));

			textview_pqorp.setText(meterlist.get(3).getString("value") + "mv");
			text_nn_1.setText(meterlist.get(3).getString("dev_name"));
			setMeterTxt(textview_pqorp, meterlist.get(3).getString("dev_name"), meterlist.get(3).getString("value"));
			textview_rojsorp.setText(meterlist.get(4).getString("value") + "mv");
			text_nn_2.setText(meterlist.get(4).getString("dev_name"));
			setMeterTxt(textview_rojsorp, meterlist.get(4).getString("dev_name"), meterlist.get(4).getString("value"));
			textview_pqph.setText(meterlist.get(5).getString("value") + "mv");
			text_nn_3.setText(meterlist.get(5).getString("dev_name"));
			setMeterTxt(textview_pqph, meterlist.get(5).getString("dev_name"), meterlist.get(5).getString("value"));

			// The pool list must hold at least three entries, one for each of the daily values
			// below.
			List<JSONObject> sclist = PullJson.getPool(data);
			ParseUtils.toMap(data);
			// Starts the pool animations before the daily values are written; initPool catches its
			// own failures, so a bad pool entry does not stop the rest of init.
			initPool(data);
			textview_zhsc.setText(sclist.get(0).getString("day") + "T/d");
			text_sc_1.setText(sclist.get(0).getString("dev_name"));
			textview_ns1sc.setText(sclist.get(1).getString("day") + "T/d");
			text_sc_2.setText(sclist.get(1).getString("dev_name"));
			textview_ns2sc.setText(sclist.get(2).getString("day") + "T/d");
			text_sc_3.setText(sclist.get(2).getString("dev_name"));
			// The click listeners are attached only after every value above has been parsed
			// without a JSONException.
			layout_left = (LinearLayout) view.findViewById(R.id.layout_left);
			layout_right = (LinearLayout) view.findViewById(R.id.ll_top2_bottom);
			layout_right_n = (LinearLayout) view.findViewById(R.id.layout_right_n);
			layout_next = (LinearLayout) view.findViewById(R.id.layout_next);
			layout_left.setOnClickListener(this);
			layout_right.setOnClickListener(this);
			layout_right_n.setOnClickListener(this);
			layout_next.setOnClickListener(this);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Maps level 1 to 5 onto dot5 down to dot1 as a background; any other value leaves the
	// background unchanged.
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

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Flow blocks send code "1", the pool daily values send "2" and the next block sends "3";
		// ll_top2_bottom is the view stored as layout_right.
		switch (v.getId()) {
		case R.id.layout_next:
			startActivity("3");
			break;
		case R.id.layout_left:
			startActivity("1");
			break;
		case R.id.ll_top2_bottom:
			startActivity("1");
			break;
		case R.id.layout_right_n:
			startActivity("1");
			break;
		case R.id.textview_zhsc:
			startActivity("2");
			break;
		case R.id.textview_ns1sc:
			startActivity("2");
			break;
		case R.id.textview_ns2sc:
			startActivity("2");
			break;

		default:
			break;
		}

	}

	// Overloads the framework's startActivity by parameter type, so the call at the end goes to
	// the Intent version and not back into this method.
	private void startActivity(String code) {
		Intent intent = new Intent(getActivity(), OtherSBYXActivity.class);
		intent.putExtra("code", code);
		// Parses data again on every tap and passes its "system" entry as flag.
		intent.putExtra("flag", (String) ParseUtils.toMap(data).get("system"));
		startActivity(intent);
	}

	// One full turn about the view's own centre every 2000 ms, linear and endless. The listener
	// callbacks are empty.
	private void initRotateAnimation() {
		// 旋转模式匀速旋转
		rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// 设置匀速旋转
		rotateAnimation.setInterpolator(new LinearInterpolator());
		// 设置重复次数
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		// Keeps the view at the last rotation angle instead of snapping back when the animation
		// stops.
		rotateAnimation.setFillAfter(true);
		// 设置动画持续周期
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


	// Reads the "pool" list from the parsed string and hands entries 0, 1 and 2 to setPoolData,
	// each with its own trio of views.
	public void initPool(String u_data) {
		Map<String, Object> datas = ParseUtils.toMap(u_data);
		List<Map<String, Object>> list = Utils.getListFromMap(datas, "pool");
		try {
			Map<String, Object> map = list.get(0);
			// The Integer casts need numeric status, level and airbubble values. A missing value
			// or one of another type throws, and the catch then skips the remaining pools.
			setPoolData(image_tong, image_tong_shan, iv_1, (Integer) map.get("status"), (Integer) map.get("level"), (Integer) map.get("airbubble"));

			Map<String, Object> map1 = list.get(1);
			setPoolData(image_nie, image_nie_shan, iv_2, (Integer) map1.get("status"), (Integer) map1.get("level"), (Integer) map1.get("airbubble"));

			Map<String, Object> map2 = list.get(2);
			setPoolData(image_qing, image_qing_shan, iv_3, (Integer) map2.get("status"), (Integer) map2.get("level"), (Integer) map2.get("airbubble"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Drives one pool's visuals: rotating spins only when status is 1, iv_1 plays its frames only
	// when airbubble is 1, and tong_shan always gets a level dot and then blinks.
	public void setPoolData(ImageView rotating, ImageView tong_shan, ImageView iv_1, int status, int level, int airbubble) {
		if (status == 1) {
			// The same rotateAnimation object is started on every pool whose status is 1.
			rotating.startAnimation(rotateAnimation);
		}
		// The explosion drawable is set as the background and cast to AnimationDrawable, so the
		// resource must be a frame animation for start() to run.
		if (airbubble == 1) {
			iv_1.setBackgroundResource(R.drawable.explosion);
			AnimationDrawable rocketAnimation = (AnimationDrawable) iv_1.getBackground();
			rocketAnimation.start();
		}
		// Lower levels map to higher-numbered dots: level 1 shows dot5 and level 5 shows dot1.
		// Example: level 2 shows dot4.
		switch (level) {
		case 1:
			tong_shan.setImageResource(R.drawable.dot5);
			break;
		case 2:
			tong_shan.setImageResource(R.drawable.dot4);
			break;
		case 3:
			tong_shan.setImageResource(R.drawable.dot3);
			break;
		case 4:
			tong_shan.setImageResource(R.drawable.dot2);
			break;
		case 5:
			tong_shan.setImageResource(R.drawable.dot1);
			break;

		default:
			// Any level outside 1 to 5, including 0, shows the same dot as level 5.
			tong_shan.setImageResource(R.drawable.dot1);
			break;
		}
		// Every pool's level dot is started with this one shared alpha animation object.
		tong_shan.startAnimation(animation);
	}

}
