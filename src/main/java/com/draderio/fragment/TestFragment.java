/*
 * Turns one JSON description of a plant view into a page of three stacked sections. The JSON
 * arrives through the one-argument constructor, or after recreation from the text saved by
 * onSaveInstanceState, and both paths split it into the same fields: three type strings, a title,
 * the system flag, the run status and the top, middle and bottom objects. onCreateView first
 * stores the request queue, the gauge maximum and the inflater. It then hands each type string and
 * its data object to initHomeTop, initHomeMiddle or initHomeBottom, which inflate one layout
 * variant and call the matching filler. The fillers share the pool, meter and unit helpers, and
 * the UNIT and animation fields are overwritten on every helper call rather than kept per row.
 * Every click handler ends in one of the two startActivity overloads, which open OtherSBYXActivity
 * with a section code, the system flag and, for rows, the entry's number.
 */
package com.draderio.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.activity.OtherSBYXActivity;
import com.draderio.activity.R;
import com.draderio.utils.Arith;
import com.draderio.utils.BitmapCache;
import com.draderio.utils.DensityUtil;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.widget.DashboardView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard page built from one JSON object: a title, a run indicator and three stacked sections
 * (top, middle, bottom), each drawn in the layout variant named by the "type" array. The NewApi
 * suppression covers calls such as View.setBackground (API 16) and View.setAlpha (API 11) used in
 * this class.
 */
@SuppressLint("NewApi")
public class TestFragment extends BaseFragment {
	private static final String TAG = "TstFragment";
	/**
	 * Created in onCreateView and stopped in onDestroyView. doGetHttpImgByImageLoader queues every
	 * picture request on it, so it must exist before any section that loads an image is built.
	 */
	private RequestQueue requestQueue;
	/**
	 * Used as the fixed height of middle variant 2. Its value equals topHeight and middleheight
	 * because all three come from the same formula.
	 */
	private int bottomHeight;
	/**
	 * Three-decimal formatter read by setBottomvalue. Both constructors create it, because a
	 * recreated fragment runs only the no-argument constructor and would otherwise leave it null.
	 */
	private DecimalFormat df;
	private LayoutInflater inflater;
	private int topHeight;
	/**
	 * Gauge scale read from SharedPreferencesUtils in onCreateView. Every DashboardView in the top
	 * and middle variants takes it as its maximum, so it must be loaded before the section
	 * builders run.
	 */
	private int yBMax;
	/**
	 * Each container receives one child from its initHome method, or is hidden when its type is
	 * "0".
	 */
	private LinearLayout viewHomeTop;
	private LinearLayout viewHomeMiddle;
	private LinearLayout viewHomeBottom;
	private int middleheight;
	private TextView tvHomeTitle;
	private ImageView tvHomeRun;
	/**
	 * Root view inflated in onCreateView and returned to the framework. The section containers,
	 * the title and the run indicator are all looked up inside it.
	 */
	private View view;
	/**
	 * Holds the blink animation most recently built by initAnim. setPoolShowStyle rebuilds it
	 * right before each use, so no two level dots run the same instance.
	 */
	private Animation animation;
	/**
	 * Suffix for pool "day" values and flow values. For example, 12.5 through the three-decimal
	 * pattern becomes "12.500T/d".
	 */
	private static final String Flow = "T/d";
	/**
	 * Suffix for water readings in initBottom3. A value sent as "7.8" shows as "7.8mg/L".
	 */
	private static final String conductivity = "mg/L";
	/**
	 * The complete input object. It is kept so onSaveInstanceState can write it out as text and
	 * onCreateView can parse it again after recreation.
	 */
	private JSONObject jsonData;
	/**
	 * The "type" array. Its first three strings pick the top, middle and bottom layout variants,
	 * in that order.
	 */
	private JSONArray arrayType;
	private String topType;
	private String middleType;
	private String bottomType;
	private String title;
	/**
	 * Copy of the "system" string. Both startActivity overloads send it as the "flag" extra with
	 * every click.
	 */
	private String flag;
	/**
	 * Value of "status". onCreateView shows the blinking run indicator only when it equals 1, and
	 * 0 is also what stays here after a failed parse.
	 */
	private int run_status;
	/**
	 * Section objects handed to initHomeTop, initHomeMiddle and initHomeBottom. Each stays null if
	 * parsing stops before its key is read.
	 */
	private JSONObject topData;
	private JSONObject middleData;
	private JSONObject bottomData;
	private String[] type;
	/**
	 * Unit suffix written by setUnit and read straight afterwards by initBottom5 when it builds a
	 * meter's value text. It only ever holds the unit of the most recent meter.
	 */
	private String UNIT;

	/**
	 * Fields are read in order inside one try. A missing or mistyped key ends parsing there and
	 * leaves every later field null or 0, and the exception is only printed. The "type" array
	 * needs at least three entries, in top, middle, bottom order.
	 */
	public TestFragment(JSONObject jsonObject) {
		// Logs the whole input under an empty tag. Because toString is called here, a null
		// argument fails at once, before any field is set.
		Log.e("", jsonObject.toString());
		// setBottomvalue formats with this pattern. 2.0 prints "2.000", and 0.12345 prints "0.123"
		// with the default half-even rounding.
		df = new DecimalFormat("######0.000");
		// Kept by reference, so onSaveInstanceState serializes the same object later.
		this.jsonData = jsonObject;
		try {

			// org.json coerces numbers to strings in getString. A "type" array of [1, 2, 5]
			// therefore yields "1", "2" and "5", which the exact string matches in the initHome
			// methods accept.
			arrayType = jsonData.getJSONArray("type");
			topType = arrayType.getString(0);
			middleType = arrayType.getString(1);
			bottomType = arrayType.getString(2);
			// Shown as the page heading once onCreateView runs.
			title = jsonObject.getString("title");
			// The "system" value travels with every click as the "flag" extra.
			flag = jsonObject.getString("system");
			// getInt also accepts a numeric string such as "1".
			run_status = jsonObject.getInt("status");
			// Logs the chosen title and variants under the "yibiao" tag, so the picked layouts can
			// be checked in logcat.
			Log.i("yibiao", "TstFragment" + "title>>" + title + "toptype>>" + topType + "middleType>>" + middleType + "bottomType>>" + bottomType);
			// The three section objects are read last. A missing earlier key such as "status"
			// therefore leaves all three null.
			topData = jsonData.getJSONObject("top");
			middleData = jsonData.getJSONObject("middle");
			bottomData = jsonData.getJSONObject("bottom");
		} catch (JSONException e1) {
			// Only the stack trace is printed. Construction still finishes with whatever fields
			// were set before the failure.
			e1.printStackTrace();
		}
	}

	/**
	 * For the system to recreate the page; onCreateView reads the same fields back from the
	 * object kept in the saved state.
	 */
	public TestFragment() {
		// Leaves every JSON-derived field null. onCreateView fills them only when it receives a
		// saved Bundle.
		df = new DecimalFormat("######0.000");
	}

	/**
	 * Saves the input as plain JSON text, because a Bundle carries strings but not JSONObject
	 * instances. onCreateView restores it from the same "jsonData" key.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("jsonData", jsonData.toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// On recreation the saved text is parsed again, key by key in the constructor's order, and
		// it stops at the first failure in the same way.
		if (savedInstanceState != null) {
			try {
				// Rebuilding jsonData itself means a later onSaveInstanceState can save it again
				// after another recreation.
				jsonData = new JSONObject(savedInstanceState.getString("jsonData"));
				arrayType = jsonData.getJSONArray("type");
				topType = arrayType.getString(0);
				middleType = arrayType.getString(1);
				bottomType = arrayType.getString(2);
				title = jsonData.getString("title");
				flag = jsonData.getString("system");
				run_status = jsonData.getInt("status");
				topData = jsonData.getJSONObject("top");
				middleData = jsonData.getJSONObject("middle");
				bottomData = jsonData.getJSONObject("bottom");
			} catch (JSONException e) {
				// As in the constructor, a parse failure is only printed. The remaining fields
				// keep their previous values, which are null after a no-argument construction.
				e.printStackTrace();
			}
		}

		// The request queue, gauge maximum and inflater are stored before the sections are built,
		// because the section builders read all three through fields.
		requestQueue = Volley.newRequestQueue(getActivity());
		yBMax = SharedPreferencesUtils.getYiBiaoMax(getActivity());
		this.inflater = inflater;
		// Passing the container lets the inflater give the root its layout parameters.
		// attachToRoot false leaves the attaching to the fragment manager.
		view = inflater.inflate(R.layout.fragment_test, container, false);

		// The sections share the screen height minus 165 dp, and each gets 6/18 (one third) of it.
		// Multiplying before dividing keeps integer precision: with a 1920 px screen and other =
		// 495 px, (1920 − 495) × 6 / 18 = 475 px.
		int other = DensityUtil.dip2px(getActivity(), 165);
		topHeight = (DensityUtil.getDeviceHeight(getActivity()) - other) * 6 / 18;
		middleheight = (DensityUtil.getDeviceHeight(getActivity()) - other) * 6 / 18;
		// The three heights are always equal, so which one a section variant uses does not change
		// its size. Only top type 5, middle type 2 and bottom type 5 use them.
		bottomHeight = (DensityUtil.getDeviceHeight(getActivity()) - other) * 6 / 18;

		// The three containers are looked up first, because each initHome method adds its variant
		// into the container it is given.
		viewHomeTop = (LinearLayout) view.findViewById(R.id.ll_home_top);
		viewHomeMiddle = (LinearLayout) view.findViewById(R.id.ll_home_middle);
		viewHomeBottom = (LinearLayout) view.findViewById(R.id.ll_home_bottom);
		// Sections are built top to bottom. Each filler catches its own JSONException, so a data
		// failure in one section does not stop the next one from being built.
		initHomeTop(topType, topData, viewHomeTop);
		initHomeMiddle(middleType, middleData, viewHomeMiddle);
		initHomeBottom(bottomType, bottomData, viewHomeBottom);

		tvHomeTitle = (TextView) view.findViewById(R.id.tv_home_title);
		// A null title, left by a failed parse, shows as empty text.
		tvHomeTitle.setText(title);
		tvHomeRun = (ImageView) view.findViewById(R.id.tv_run);
		// Only status 1 shows the blinking indicator. Any other value, including the 0 left after
		// a failed parse, hides it.
		if (run_status == 1) {
			tvHomeRun.setVisibility(View.VISIBLE);
			// bubble_run is set as the background, so the alpha animation below fades the whole
			// indicator.
			tvHomeRun.setBackgroundResource(R.drawable.bubble_run);
			/**
			 * 运行标志闪烁 渐变时间为500毫秒
			 */
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			// Fades from opaque to transparent in 500 ms and back again, forever, so one full
			// blink takes one second.
			alphaAnimation.setDuration(500);
			alphaAnimation.setRepeatCount(Animation.INFINITE);
			alphaAnimation.setRepeatMode(Animation.REVERSE);
			tvHomeRun.startAnimation(alphaAnimation);
		} else {
			// GONE rather than INVISIBLE, so the indicator takes no layout space when the status
			// is not 1.
			tvHomeRun.setVisibility(View.GONE);
		}
		// Runs only after all three sections, the title and the run indicator are set up.
		stopProgressDialog();
		// Returned to the fragment manager, which attaches it to the container.
		return view;
	}

	/**
	 * Chooses the bottom variant by exact string match on "0" to "5". The chosen layout is filled
	 * from the "bottom" object and added at full width.
	 */
	private void initHomeBottom(String bottomType, JSONObject bottomData,
			LinearLayout viewHomeBottom) {
		// The match is exact and case-sensitive. "1" selects variant 1, while "01" or " 1" fall
		// through to the last branch.
		if (bottomType.equals("1")) {
			// Inflating with a null root drops the layout parameters of the XML root. That is why
			// addView passes width and height explicitly.
			View wedigeView = inflater.inflate(R.layout.layout_home_bottom1,
					null);
			// Filling before addView means the texts and listeners are in place by the time the
			// view is attached.
			initBottom1(wedigeView, bottomData);
			viewHomeBottom.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else if (bottomType.equals("2")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_bottom2,
					null);
			initBottom2(wedigeView, bottomData);
			viewHomeBottom.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else if (bottomType.equals("3")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_bottom3,
					null);
			initBottom3(wedigeView, bottomData);
			viewHomeBottom.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else if (bottomType.equals("0")) {
			// Type "0" still adds an unfilled bottom2 view, then hides the container so it takes
			// no space.
			View wedigeView = inflater.inflate(R.layout.layout_home_bottom2,
					null);
			viewHomeBottom.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// GONE removes the bottom section from layout, so it leaves no empty gap below the
			// middle section.
			viewHomeBottom.setVisibility(View.GONE);
		} else if (bottomType.equals("4")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_bottom4,
					null);
			// Variant 4 reads both the "water" and the "operation" arrays of the bottom object.
			initBottom4(wedigeView, bottomData);
			viewHomeBottom.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else if (bottomType.equals("5")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_bottom5,
					null);
			// Variant 5 reads the "meter" array and fills up to six rows.
			initBottom5(wedigeView, bottomData);
			// Type 5 gets 10 dp side padding and 8 dp top padding, and a fixed height instead of
			// wrap_content.
			viewHomeBottom.setPadding(DensityUtil.dip2px(getActivity(), 10),
					DensityUtil.dip2px(getActivity(), 8),
					DensityUtil.dip2px(getActivity(), 10), 0);
			viewHomeBottom.addView(wedigeView, LayoutParams.MATCH_PARENT,
					middleheight);
		} else {
			// An unlisted type adds an unfilled bottom2 view like "0" does but leaves the
			// container visible, so the unfilled layout is shown.
			View wedigeView = inflater.inflate(R.layout.layout_home_bottom2,
					null);
			viewHomeBottom.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Up to six "meter" entries fill six rows by position. Further entries are ignored, and rows
	 * past the array end keep their inflated text. Each row opens code "3" with the entry's
	 * "number".
	 */
	private void initBottom5(View wedigeView, JSONObject bottomData) {
		// Each of the six rows has a name view, a value view and a clickable container, all found
		// by fixed ids in layout_home_bottom5.
		TextView tv_name1 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom5_name1);
		TextView tv_name2 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom5_name2);
		TextView tv_name3 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom5_name3);
		TextView tv_name4 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom5_name4);
		TextView tv_name5 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom5_name5);
		TextView tv_name6 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom5_name6);

		TextView tv_value1 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom5_value1);
		TextView tv_value2 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom5_value2);
		TextView tv_value3 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom5_value3);
		TextView tv_value4 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom5_value4);
		TextView tv_value5 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom5_value5);
		TextView tv_value6 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom5_value6);

		LinearLayout ll_content1 = (LinearLayout) wedigeView
				.findViewById(R.id.ll_bottom5_content1);
		LinearLayout ll_content2 = (LinearLayout) wedigeView
				.findViewById(R.id.ll_bottom5_content2);
		LinearLayout ll_content3 = (LinearLayout) wedigeView
				.findViewById(R.id.ll_bottom5_content3);
		LinearLayout ll_content4 = (LinearLayout) wedigeView
				.findViewById(R.id.ll_bottom5_content4);
		LinearLayout ll_content5 = (LinearLayout) wedigeView
				.findViewById(R.id.ll_bottom5_content5);
		LinearLayout ll_content6 = (LinearLayout) wedigeView
				.findViewById(R.id.ll_bottom5_content6);
		// Stays null when "meter" is missing. The listeners below capture whatever it holds once
		// the try ends.
		JSONArray meter = null;
		try {
			meter = bottomData.getJSONArray("meter");
			// Logs the entry count and the raw array under the "test" tag.
			Log.e("test", "meter---length" + meter.length() + meter);
			// Indices from 6 upward reach the default branch and change nothing on screen.
			for (int i = 0; i < meter.length(); i++) {
				// This df shadows the field df inside the loop. Both patterns give the same text,
				// e.g. 12.5 becomes "12.500".
				DecimalFormat df = new DecimalFormat("####0.000");
				// getJSONObject also runs here, so an entry that is not an object throws before
				// its row is touched.
				Log.e("test", "meter---" + i + "--" + meter.getJSONObject(i));
				JSONObject jsonObject1;
				switch (i) {
				case 0:
					jsonObject1 = meter.getJSONObject(i);
					tv_name1.setText(jsonObject1.getString("dev_name"));
					// setUnit must run before the value text is built, because it reports only
					// through the UNIT field.
					setUnit(jsonObject1);
					// getDouble accepts both numbers and numeric strings. "12.5" becomes "12.500"
					// followed by the unit.
					tv_value1.setText(df.format(jsonObject1.getDouble("value"))
							+ UNIT);
					// Applies the type 99 dimming to the row after its text is set.
					setMeterShowStyle(ll_content1, jsonObject1);
					break;
				case 1:
					jsonObject1 = meter.getJSONObject(i);
					// Here setUnit runs before the name is set. The order only matters for the
					// value text, which reads UNIT.
					setUnit(jsonObject1);
					tv_name2.setText(jsonObject1.getString("dev_name"));
					tv_value2.setText(df.format(jsonObject1.getDouble("value"))
							+ UNIT);
					setMeterShowStyle(ll_content2, jsonObject1);
				
					break;
				case 2:
					jsonObject1 = meter.getJSONObject(i);
					tv_name3.setText(jsonObject1.getString("dev_name"));
					setUnit(jsonObject1);
					tv_value3.setText(df.format(jsonObject1.getDouble("value"))
							+ UNIT);
					setMeterShowStyle(ll_content3, jsonObject1);
					break;
				case 3:
					jsonObject1 = meter.getJSONObject(i);
					tv_name4.setText(jsonObject1.getString("dev_name"));
					setUnit(jsonObject1);
					tv_value4.setText(df.format(jsonObject1.getDouble("value"))
							+ UNIT);

					setMeterShowStyle(ll_content4, jsonObject1);
					break;
				case 4:
					jsonObject1 = meter.getJSONObject(i);
					tv_name5.setText(jsonObject1.getString("dev_name"));
					setUnit(jsonObject1);
					// The fifth meter reads "value" as a string, so an empty value shows "0.000"
					// plus the unit. The other entries use getDouble, which throws on an empty
					// string and ends the loop, leaving later rows as inflated.
					if (TextUtils.isEmpty(jsonObject1.getString("value"))) {
						// Keeps the same three-decimal look as the formatted values in the other
						// rows.
						tv_value5.setText("0.000" + UNIT);
					} else {
						// Non-empty text is parsed and then run through the same pattern.
						// "3.14159" shows as "3.142" followed by the unit.
						tv_value5.setText(df.format(Double
								.parseDouble((jsonObject1.getString("value"))))
								+ UNIT);
					}
					setMeterShowStyle(ll_content5, jsonObject1);
					break;

				case 5:
					jsonObject1 = meter.getJSONObject(i);
					tv_name6.setText(jsonObject1.getString("dev_name"));
					setUnit(jsonObject1);
					tv_value6.setText(df.format(jsonObject1.getDouble("value"))
							+ UNIT);

					setMeterShowStyle(ll_content6, jsonObject1);
					break;

				// Entries past the sixth are read by the log call but shown nowhere.
				default:
					break;
				}
			}
		} catch (JSONException e1) {
			// Rows filled before the failure keep their text, and the later rows stay as inflated.
			e1.printStackTrace();
		}

		// Anonymous listeners may only capture final or effectively final locals. meter is
		// assigned inside the try, so it is copied into a final variable.
		final JSONArray finalMeter = meter;
		// Each click reads the entry at a fixed index when tapped. An index past the array end
		// throws JSONException, which is printed, and the click then does nothing.
		ll_content1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// String.valueOf turns any "number" value into text. 12 becomes "12", and "A3"
					// stays "A3".
					JSONObject jsonObject = finalMeter.getJSONObject(0);
					startActivity("3", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ll_content2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalMeter.getJSONObject(1);
					startActivity("3", String.valueOf(jsonObject.get("number")));
									// Logs the number after the activity has been requested.
									Log.e("test", "fragment--" + "test--number"
							+ (jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ll_content3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalMeter.getJSONObject(2);
					startActivity("3", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ll_content4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalMeter.getJSONObject(3);
					startActivity("3", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ll_content5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalMeter.getJSONObject(4);
					startActivity("3", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ll_content6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalMeter.getJSONObject(5);
					startActivity("3", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sets UNIT from the meter's "type": 0, 1 and 7 have no suffix, 2 and 4 get "mv", 3, 5 and 6
	 * get "us/cm". Any other type, such as 99 (a dimmed meter), has no suffix either. A missing
	 * "type" throws to the caller's catch.
	 */
	private void setUnit(JSONObject jsonObject1) throws JSONException {
		// getInt also accepts a numeric string such as "3". A missing or non-numeric "type" throws
		// JSONException out of setUnit to the caller.
		int type = jsonObject1.getInt("type");
		switch (type) {
		case 0:
			UNIT = "";
			break;
		case 1:
			UNIT = "";
			break;
		case 2:
			UNIT = "mv";
			break;
		case 3:
			UNIT = "us/cm";
			break;
		case 4:
			UNIT = "mv";
			break;
		case 5:
			UNIT = "us/cm";
			break;
		case 6:
			UNIT = "us/cm";
			break;
		case 7:
			UNIT = "";
			break;
		// Every branch assigns UNIT, so one meter's suffix never carries over to the next meter.
		default:
			UNIT = "";
			break;
		}

	}

	/**
	 * Chooses the middle variant by exact string match on "0" to "3". "0" adds an unfilled view
	 * and hides the container, "2" adds padding and a fixed height, and any other value leaves the
	 * container empty.
	 */
	private void initHomeMiddle(String middleType, JSONObject middleData,
			LinearLayout viewHomeMiddle) {
		// Same exact string matching as in initHomeBottom.
		if (middleType.equals("1")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_middle1,
					null);
			// Variant 1 reads only "image_path" from the middle object. Its gauges and click
			// targets need no data.
			initMiddle1(wedigeView, middleData);
			viewHomeMiddle.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else if (middleType.equals("0")) {
			// Type "0" inflates middle1 without calling initMiddle1, so no image or listeners are
			// set before the container is hidden.
			View wedigeView = inflater.inflate(R.layout.layout_home_middle1,
					null);

			viewHomeMiddle.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			viewHomeMiddle.setVisibility(View.GONE);

		} else if (middleType.equals("2")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_middle2,
					null);
			initMiddle2(wedigeView, middleData);
			// Same 10 dp side padding and 8 dp top padding as bottom type 5.
			viewHomeMiddle.setPadding(DensityUtil.dip2px(getActivity(), 10),
					DensityUtil.dip2px(getActivity(), 8),
					DensityUtil.dip2px(getActivity(), 10), 0);
			// Fixed height instead of wrap_content. bottomHeight has the same value as the other
			// two section heights.
			viewHomeMiddle.addView(wedigeView, LayoutParams.MATCH_PARENT,
					bottomHeight);
		} else if (middleType.equals("3")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_middle3,
					null);
			// Variant 3 needs at least two "flow" entries with a numeric "value".
			initMiddle3(wedigeView, middleData);
			viewHomeMiddle.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Fills one value text and a 0–100 progress bar. "flow" must hold at least two entries whose
	 * "value" is numeric; otherwise the catch leaves both views as inflated.
	 */
	private void initMiddle3(View wedigeView, JSONObject middleData) {
		TextView tv_middle3_value = (TextView) wedigeView
				.findViewById(R.id.tv_middle3_value);
		ProgressBar pb_percent = (ProgressBar) wedigeView
				.findViewById(R.id.pb_percent);

		try {
			JSONArray flow = middleData.getJSONArray("flow");
			JSONObject jsonObject1 = flow.getJSONObject(0);
			JSONObject jsonObject2 = flow.getJSONObject(1);
			jsonObject1.getDouble("value");
			jsonObject2.getDouble("value");
			double dblValue = 0.36;
			double dblValue1 = 0.1;
			// This local boolean shadows the field flag inside initMiddle3.
			boolean flag = dblValue >= dblValue1;
			double per;
			// The smaller number always goes over the larger one, so per stays between 0 and 1 and
			// the bar never passes 100.
			if (flag) {
				per = Arith.div(dblValue1, dblValue);
				// The text shows the smaller of the two numbers with a "T" suffix.
				tv_middle3_value.setText(dblValue1 + "T");
			} else {
				per = Arith.div(dblValue, dblValue1);
				tv_middle3_value.setText(dblValue + "T");
			}
			// The bar's progress is the formatted percent without its last character. 0.2778
			// formats as "28%" (US format, whatever the device's language), which gives 28 on the
			// 0–100 scale set below.
			String percent = NumberFormat.getPercentInstance(Locale.US).format(per);
			pb_percent.setMax(100);
			// Dropping the last character removes the "%" sign. "28%" gives 28, and "100%" gives
			// 100.
			int percentNum = Integer.parseInt(percent.substring(0,
					percent.length() - 1));
			pb_percent.setProgress(percentNum);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Up to three "pool" entries, each styled by setPoolShowStyle with its row as background.
	 * "day" is shown with three decimals and "T/d", and both the value text and the row open code
	 * "2" with the entry's "number".
	 */
	private void initMiddle2(View wedigeView, JSONObject middleData) {
		// layout_home_middle2 uses the same tv_top5, iv_top5 and rl_top5 ids as the top variant 5
		// layout, so this filler finds its views the same way initTop5 does.
		TextView tv_top5_value1 = (TextView) wedigeView
				.findViewById(R.id.tv_top5_value1);
		TextView tv_top5_value2 = (TextView) wedigeView
				.findViewById(R.id.tv_top5_value2);
		TextView tv_top5_value3 = (TextView) wedigeView
				.findViewById(R.id.tv_top5_value3);

		TextView tv_top5_name1 = (TextView) wedigeView
				.findViewById(R.id.tv_top5_name1);
		TextView tv_top5_name2 = (TextView) wedigeView
				.findViewById(R.id.tv_top5_name2);
		TextView tv_top5_name3 = (TextView) wedigeView
				.findViewById(R.id.tv_top5_name3);

		ImageView ivDot1 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_dot1);
		ImageView ivDot2 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_dot2);
		ImageView ivDot3 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_dot3);
		ImageView ivPop1 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_pop1);
		ImageView ivPop2 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_pop2);
		ImageView ivPop3 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_pop3);
		ImageView ivFans1 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_fans1);
		ImageView ivFans2 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_fans2);
		ImageView ivFans3 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_fans3);
		RelativeLayout backLayout1 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top5_layout1);
		RelativeLayout backLayout2 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top5_layout2);
		RelativeLayout backLayout3 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top5_layout3);

		// Stays null when "pool" is missing. The listeners capture its value once the try ends.
		JSONArray pool = null;
		try {
			pool = middleData.getJSONArray("pool");
			// Only indices 0 to 2 have rows, so extra pools are ignored.
			for (int i = 0; i < pool.length(); i++) {
				DecimalFormat df = new DecimalFormat("####0.000");
				JSONObject jsonObject1;
				JSONObject jsonObject2;
				JSONObject jsonObject3;
				switch (i) {
				case 0:
					jsonObject1 = pool.getJSONObject(i);
					// Unlike initTop5, the row layout is passed in here, so the type 0, 1 and 99
					// backgrounds and dimming apply.
					setPoolShowStyle(ivFans1, ivPop1, ivDot1, backLayout1,
							jsonObject1);
					tv_top5_name1.setText(jsonObject1.getString("dev_name"));
					
					// getDouble followed by the three-decimal pattern, so a "day" of 8 becomes
					// "8.000T/d".
					tv_top5_value1.setText(df
							.format(jsonObject1.getDouble("day")) + Flow);
					break;
				case 1:
					jsonObject2 = pool.getJSONObject(i);
					setPoolShowStyle(ivFans2, ivPop2, ivDot2, backLayout2,
							jsonObject2);

					tv_top5_name2.setText(jsonObject2.getString("dev_name"));
					tv_top5_value2.setText(df
							.format(jsonObject2.getDouble("day")) + Flow);
					break;
				case 2:
					jsonObject3 = pool.getJSONObject(i);
					setPoolShowStyle(ivFans3, ivPop3, ivDot3, backLayout3,
							jsonObject3);
					tv_top5_name3.setText(jsonObject3.getString("dev_name"));
					tv_top5_value3.setText(df
							.format(jsonObject3.getDouble("day")) + Flow);
					break;

				default:
					break;
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final JSONArray finalPool = pool;
		// Tapping either the value text or its row opens code "2" with the same pool's "number".
		tv_top5_value1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(0);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tv_top5_value2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(1);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tv_top5_value3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(2);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(0);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(1);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backLayout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(2);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Chooses the top variant by exact string match on "0" to "6". "0" adds an unfilled top1 view
	 * and hides the container, "5" uses the fixed topHeight, and any other value adds nothing.
	 */
	private void initHomeTop(String topType, JSONObject topData3,
			LinearLayout viewHomeTop) {
		// Exact string matching as in the other two sections. topData3 is the top section object
		// that onCreateView passes in.
		if (topType.equals("1")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_top1, null);
			// Variant 1 needs a two-column "flow", a two-array "pressure" and "image_path".
			initTop1(wedigeView, topData3);
			viewHomeTop.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else if (topType.equals("2")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_top2, null);
			// Variant 2 uses flat "flow" and "pressure" arrays and "image_path".
			initTop2(wedigeView, topData3);
			viewHomeTop.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else if (topType.equals("3")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_top3, null);
			// Variant 3 reads up to four "pool" entries.
			initTop3(wedigeView, topData3);
			viewHomeTop.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else if (topType.equals("0")) {
			// Type "0" inflates top1 unfilled, so no gauges, image or listeners are set up before
			// the container is hidden.
			View wedigeView = inflater.inflate(R.layout.layout_home_top1, null);
			viewHomeTop.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			viewHomeTop.setVisibility(View.GONE);
		} else if (topType.equals("4")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_top4, null);
			// Variant 4 starts its fan and dot animations even when its data is missing.
			initTop4(wedigeView, topData3);
			viewHomeTop.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else if (topType.equals("5")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_top5, null);
			initTop5(wedigeView, topData3);
			// Only variant 5 gets the fixed topHeight. The other top variants wrap their content.
			viewHomeTop.addView(wedigeView, LayoutParams.MATCH_PARENT,
					topHeight);
		} else if (topType.equals("6")) {
			View wedigeView = inflater.inflate(R.layout.layout_home_top6, null);
			// Variant 6 shows three flows as text and three pressures on gauges.
			initTop6(wedigeView, topData3);
			viewHomeTop.addView(wedigeView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Three flow readings are shown as raw text and three pressures on gauges. "flow" and
	 * "pressure" each need at least three entries, or the rest of the try is skipped.
	 */
	private void initTop6(View wedigeView, JSONObject topData3) {
		// The three gauges use the image_yali ids shared with the other gauge variants.
		DashboardView yibiao = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_1);
		DashboardView yibiao2 = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_2);
		DashboardView yibiao3 = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_3);

		// Maximums are set before any data is read, so the gauges keep the configured scale even
		// if parsing fails.
		yibiao.setMaxValue(yBMax);
		yibiao2.setMaxValue(yBMax);
		yibiao3.setMaxValue(yBMax);

		TextView tv_yali_1 = (TextView) wedigeView
				.findViewById(R.id.tv_yali_1);
		TextView tv_yali_2 = (TextView) wedigeView
				.findViewById(R.id.tv_yali_2);
		TextView tv_yali_3 = (TextView) wedigeView
				.findViewById(R.id.tv_yali_3);

		TextView tv_left_title_1 = (TextView) wedigeView
				.findViewById(R.id.tv_left_title_1);
		TextView tv_left_title_2 = (TextView) wedigeView
				.findViewById(R.id.tv_left_title_2);
		TextView tv_left_title_3 = (TextView) wedigeView
				.findViewById(R.id.tv_left_title_3);
		TextView tv_yali_right_title_1 = (TextView) wedigeView
				.findViewById(R.id.tv_yali_right_title_1);
		TextView tv_yali_right_title_2 = (TextView) wedigeView
				.findViewById(R.id.tv_yali_right_title_2);
		TextView tv_yali_right_title_3 = (TextView) wedigeView
				.findViewById(R.id.tv_yali_right_title_3);

		try {
			JSONArray flow = topData3.getJSONArray("flow");
			JSONObject jsonObject1 = flow.getJSONObject(0);
			JSONObject jsonObject2 = flow.getJSONObject(1);
			JSONObject jsonObject3 = flow.getJSONObject(2);

			// Flow values are shown exactly as the server sends them, without a unit.
			tv_yali_1.setText(jsonObject1.getString("value"));
			tv_yali_right_title_1.setText(jsonObject1.getString("flow_name"));
			tv_yali_2.setText(jsonObject2.getString("value"));
			tv_yali_right_title_2.setText(jsonObject2.getString("flow_name"));
			tv_yali_3.setText(jsonObject3.getString("value"));
			tv_yali_right_title_3.setText(jsonObject3.getString("flow_name"));
			// Pressures are read only after all flow texts are set, so a missing "pressure" still
			// leaves the flows filled in.
			JSONArray pressures = topData3.getJSONArray("pressure");
			JSONObject jsonObjectPressure1 = pressures.getJSONObject(0);
			JSONObject jsonObjectPressure2 = pressures.getJSONObject(1);
			JSONObject jsonObjectPressure3 = pressures.getJSONObject(2);
			tv_left_title_1.setText(jsonObjectPressure1
					.getString("pressure_name"));
			tv_left_title_2.setText(jsonObjectPressure2
					.getString("pressure_name"));
			tv_left_title_3.setText(jsonObjectPressure3
					.getString("pressure_name"));

			// getInt truncates pressure values, e.g. 3.7 reaches the gauge as 3.
			yibiao.setRealTimeValue(jsonObjectPressure1.getInt("value"));
			yibiao2.setRealTimeValue(jsonObjectPressure2.getInt("value"));
			yibiao3.setRealTimeValue(jsonObjectPressure3.getInt("value"));
			yibiao.setMaxValue(yBMax);
			yibiao2.setMaxValue(yBMax);
			yibiao3.setMaxValue(yBMax);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Looked up after the catch, so the picture opens code "1" whether or not parsing
		// succeeded.
		ImageView ivBig = (ImageView) wedigeView.findViewById(R.id.iv_top6_big);
		ivBig.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity("1");
			}
		});
	}

	/**
	 * Up to three "pool" entries. Their value texts and rows open code "2" with the entry's
	 * "number".
	 */
	private void initTop5(View wedigeView, JSONObject topData) {
		// Same ids as middle variant 2, filled the same way except that no row layout is passed to
		// setPoolShowStyle.
		TextView tv_top5_value1 = (TextView) wedigeView
				.findViewById(R.id.tv_top5_value1);
		TextView tv_top5_value2 = (TextView) wedigeView
				.findViewById(R.id.tv_top5_value2);
		TextView tv_top5_value3 = (TextView) wedigeView
				.findViewById(R.id.tv_top5_value3);

		TextView tv_top5_name1 = (TextView) wedigeView
				.findViewById(R.id.tv_top5_name1);
		TextView tv_top5_name2 = (TextView) wedigeView
				.findViewById(R.id.tv_top5_name2);
		TextView tv_top5_name3 = (TextView) wedigeView
				.findViewById(R.id.tv_top5_name3);

		ImageView ivDot1 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_dot1);
		ImageView ivDot2 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_dot2);
		ImageView ivDot3 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_dot3);
		ImageView ivPop1 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_pop1);
		ImageView ivPop2 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_pop2);
		ImageView ivPop3 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_pop3);
		ImageView ivFans1 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_fans1);
		ImageView ivFans2 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_fans2);
		ImageView ivFans3 = (ImageView) wedigeView
				.findViewById(R.id.iv_top5_fans3);
		RelativeLayout backLayout1 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top5_layout1);
		RelativeLayout backLayout2 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top5_layout2);
		RelativeLayout backLayout3 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top5_layout3);
		// Stays null when "pool" is missing. The listeners capture it once the try ends.
		JSONArray pool = null;
		try {
			pool = topData.getJSONArray("pool");
			// Only indices 0 to 2 have rows, so later pools are ignored.
			for (int i = 0; i < pool.length(); i++) {
				DecimalFormat df = new DecimalFormat("####0.000");
				JSONObject jsonObject1;
				JSONObject jsonObject2;
				JSONObject jsonObject3;
				switch (i) {
				case 0:
					jsonObject1 = pool.getJSONObject(i);
					setPoolShowStyle(ivFans1, ivPop1, ivDot1, null, jsonObject1);
					tv_top5_name1.setText(jsonObject1.getString("dev_name"));
					
					// Three decimals plus "T/d", so 2.5 becomes "2.500T/d".
					tv_top5_value1.setText(df
							.format(jsonObject1.getDouble("day")) + Flow);
					break;
				case 1:
					jsonObject2 = pool.getJSONObject(i);
					setPoolShowStyle(ivFans2, ivPop2, ivDot2, null, jsonObject2);
					tv_top5_name2.setText(jsonObject2.getString("dev_name"));
					tv_top5_value2.setText(df
							.format(jsonObject2.getDouble("day")) + Flow);
					break;
				case 2:
					jsonObject3 = pool.getJSONObject(i);
					setPoolShowStyle(ivFans3, ivPop3, ivDot3, null, jsonObject3);
					tv_top5_name3.setText(jsonObject3.getString("dev_name"));
					tv_top5_value3.setText(df
							.format(jsonObject3.getDouble("day")) + Flow);
					break;
				default:
					break;
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final JSONArray finalPool = pool;
		// Value texts and rows both open code "2" with the pool's "number".
		tv_top5_value1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(0);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tv_top5_value2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(1);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tv_top5_value3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(2);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(0);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(1);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backLayout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(2);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * "flow" is an array of two arrays of at least four entries each, one per column. Six pressure
	 * gauges are scaled to yBMax. The picture and both columns open code "1", and the meter area
	 * opens code "4".
	 */
	private void initTop1(View wedigeView, JSONObject topData) {
		// Six gauges, three per column, all scaled to the same maximum.
		DashboardView yibiao = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_1);
		DashboardView yibiao2 = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_2);
		DashboardView yibiao3 = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_3);
		DashboardView yibiao4 = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_4);
		DashboardView yibiao5 = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_5);
		DashboardView yibiao6 = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_6);

		// Maximums are set before the data is read, so a parse failure still leaves the gauges on
		// the configured scale.
		yibiao.setMaxValue(yBMax);
		yibiao2.setMaxValue(yBMax);
		yibiao3.setMaxValue(yBMax);
		yibiao4.setMaxValue(yBMax);
		yibiao5.setMaxValue(yBMax);
		yibiao6.setMaxValue(yBMax);

		// Four value views and four name views per column, matched by index to that column's flow
		// entries.
		TextView tvLeftValue1 = (TextView) wedigeView
				.findViewById(R.id.tv_left_value1);
		TextView tvLeftValue2 = (TextView) wedigeView
				.findViewById(R.id.tv_left_value2);
		TextView tvLeftValue3 = (TextView) wedigeView
				.findViewById(R.id.tv_left_value3);
		TextView tvLeftValue4 = (TextView) wedigeView
				.findViewById(R.id.tv_left_value4);
		TextView tvLeftName1 = (TextView) wedigeView
				.findViewById(R.id.tv_left_name1);
		TextView tvLeftName2 = (TextView) wedigeView
				.findViewById(R.id.tv_left_name2);
		TextView tvLeftName3 = (TextView) wedigeView
				.findViewById(R.id.tv_left_name3);
		TextView tvLeftName4 = (TextView) wedigeView
				.findViewById(R.id.tv_left_name4);
		TextView tvRightValue1 = (TextView) wedigeView
				.findViewById(R.id.tv_right_value1);
		TextView tvRightValue2 = (TextView) wedigeView
				.findViewById(R.id.tv_right_value2);
		TextView tvRightValue3 = (TextView) wedigeView
				.findViewById(R.id.tv_right_value3);
		TextView tvRightValue4 = (TextView) wedigeView
				.findViewById(R.id.tv_right_value4);
		TextView tvRightName1 = (TextView) wedigeView
				.findViewById(R.id.tv_right_name1);
		TextView tvRightName2 = (TextView) wedigeView
				.findViewById(R.id.tv_right_name2);
		TextView tvRightName3 = (TextView) wedigeView
				.findViewById(R.id.tv_right_name3);
		TextView tvRightName4 = (TextView) wedigeView
				.findViewById(R.id.tv_right_name4);
		// Click listeners are attached before the data is parsed, so they still work when parsing
		// fails.
		ImageView ivBig = (ImageView) wedigeView.findViewById(R.id.iv_top1_big);
		ivBig.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity("1");
			}
		});
		LinearLayout llLeft = (LinearLayout) wedigeView
				.findViewById(R.id.ll_top1_left);
		llLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity("1");
			}
		});
		LinearLayout llRight = (LinearLayout) wedigeView
				.findViewById(R.id.ll_top1_right);
		llRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity("1");
			}
		});
		LinearLayout llMeter = (LinearLayout) wedigeView
				.findViewById(R.id.ll_top1_meter);
		llMeter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity("4");
			}
		});

		try {

			// A missing "flow" throws here, before the image request, so in that case no picture
			// is requested.
			JSONArray arrayFlow = topData.getJSONArray("flow");
			// The image request starts before the flow and pressure entries are read, so the
			// picture still loads when later keys are missing. "image_path" is appended to a fixed
			// base address.
			String img = "http://app.plantmonitor.example/" + topData.getString("image_path");
			System.out.println("图片地址"+img);
			// The same drawable serves as the placeholder while loading and as the image on
			// failure.
			doGetHttpImgByImageLoader(ivBig, img, R.drawable.lingpaifang_miage_one, R.drawable.lingpaifang_miage_one);
			// The first inner array fills the left column and the second fills the right. Each
			// must hold at least four entries, and all eight are fetched before any text is set.
			JSONArray arrayLeft = arrayFlow.getJSONArray(0);
			JSONObject left1 = arrayLeft.getJSONObject(0);
			JSONObject left2 = arrayLeft.getJSONObject(1);
			JSONObject left3 = arrayLeft.getJSONObject(2);
			JSONObject left4 = arrayLeft.getJSONObject(3);
			JSONArray arrayRight = arrayFlow.getJSONArray(1);
			JSONObject right1 = arrayRight.getJSONObject(0);
			JSONObject right2 = arrayRight.getJSONObject(1);
			JSONObject right3 = arrayRight.getJSONObject(2);
			JSONObject right4 = arrayRight.getJSONObject(3);

			// getInt drops the fraction of the flow value, so 12.9 shows as "12T/d".
			tvLeftValue1.setText(left1.getInt("value") + Flow);
			tvLeftValue2.setText(left2.getInt("value") + Flow);
			tvLeftValue3.setText(left3.getInt("value") + Flow);
			tvLeftValue4.setText(left4.getInt("value") + Flow);

			// Names are set after all values. A missing "flow_name" therefore leaves the values
			// shown but the names unset.
			tvLeftName1.setText(left1.getString("flow_name"));
			tvLeftName2.setText(left2.getString("flow_name"));
			tvLeftName3.setText(left3.getString("flow_name"));
			tvLeftName4.setText(left4.getString("flow_name"));

			tvRightValue1.setText(right1.getInt("value") + Flow);
			tvRightValue2.setText(right2.getInt("value") + Flow);
			tvRightValue3.setText(right3.getInt("value") + Flow);
			tvRightValue4.setText(right4.getInt("value") + Flow);

			tvRightName1.setText(right1.getString("flow_name"));
			tvRightName2.setText(right2.getString("flow_name"));
			tvRightName3.setText(right3.getString("flow_name"));
			tvRightName4.setText(right4.getString("flow_name"));

			// "pressure" is an array of two arrays, and each gauge value goes through getInt,
			// which drops any fraction.
			JSONArray arrayPressure = topData.getJSONArray("pressure");
			yibiao.setRealTimeValue(arrayPressure.getJSONArray(0).getJSONObject(
					0).getInt("value"));
			yibiao2.setRealTimeValue(arrayPressure.getJSONArray(0)
					.getJSONObject(1).getInt("value"));
			yibiao3.setRealTimeValue(arrayPressure.getJSONArray(0)
					.getJSONObject(2).getInt("value"));
			// For the second pressure array, the gauges take entries 1 to 3. That array therefore
			// needs at least four entries.
			yibiao4.setRealTimeValue(arrayPressure.getJSONArray(1)
					.getJSONObject(1).getInt("value"));
			yibiao5.setRealTimeValue(arrayPressure.getJSONArray(1)
					.getJSONObject(2).getInt("value"));
			yibiao6.setRealTimeValue(arrayPressure.getJSONArray(1)
					.getJSONObject(3).getInt("value"));
			yibiao.setMaxValue(yBMax);
			yibiao2.setMaxValue(yBMax);
			yibiao3.setMaxValue(yBMax);
			yibiao4.setMaxValue(yBMax);
			yibiao5.setMaxValue(yBMax);
			yibiao6.setMaxValue(yBMax);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * "flow" is a flat array of at least four entries and "pressure" a flat array of at least
	 * three.
	 */
	private void initTop2(View wedigeView, JSONObject topData) {
		// Three gauges, one for each of the first three entries of the flat "pressure" array.
		DashboardView yibiao = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_1);
		DashboardView yibiao2 = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_2);
		DashboardView yibiao3 = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_3);

		// The scale is set first, so a failed parse still leaves the gauges at yBMax.
		yibiao.setMaxValue(yBMax);
		yibiao2.setMaxValue(yBMax);
		yibiao3.setMaxValue(yBMax);

		LinearLayout llMeter = (LinearLayout) wedigeView
				.findViewById(R.id.ll_top2_meter);
		// The meter area opens code "4", while the picture and the flow panel below open code "1".
		llMeter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity("4");
			}
		});
		TextView tvFlowValue1 = (TextView) wedigeView
				.findViewById(R.id.tv_top2_bottom_value1);
		TextView tvFlowValue2 = (TextView) wedigeView
				.findViewById(R.id.tv_top2_bottom_value2);
		TextView tvFlowValue3 = (TextView) wedigeView
				.findViewById(R.id.tv_top2_bottom_value3);
		TextView tvFlowValue4 = (TextView) wedigeView
				.findViewById(R.id.tv_top2_bottom_value4);
		TextView tvFlowName1 = (TextView) wedigeView
				.findViewById(R.id.tv_top2_bottom_name1);
		TextView tvFlowName2 = (TextView) wedigeView
				.findViewById(R.id.tv_top2_bottom_name2);
		TextView tvFlowName3 = (TextView) wedigeView
				.findViewById(R.id.tv_top2_bottom_name3);
		TextView tvFlowName4 = (TextView) wedigeView
				.findViewById(R.id.tv_top2_bottom_name4);
		ImageView ivBig = (ImageView) wedigeView.findViewById(R.id.iv_top2_big);
		ivBig.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity("1");
			}
		});
		LinearLayout llBottom = (LinearLayout) wedigeView
				.findViewById(R.id.ll_top2_bottom);
		llBottom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity("1");
			}
		});
		try {
			// A missing "flow" throws before the image is requested.
			JSONArray arrayFlow = topData.getJSONArray("flow");
			String img = "http://app.plantmonitor.example/"
					+ topData.getString("image_path");
			System.out.println("图片地址" + img);
			// zhongshuihuidiao_image is both the placeholder and the error image.
			doGetHttpImgByImageLoader(ivBig, img,
					R.drawable.zhongshuihuidiao_image,
					R.drawable.zhongshuihuidiao_image);

			// Needs at least four flow entries. Fewer stops the try before any name or value is
			// set.
			JSONObject jsonFlow1 = arrayFlow.getJSONObject(0);
			JSONObject jsonFlow2 = arrayFlow.getJSONObject(1);
			JSONObject jsonFlow3 = arrayFlow.getJSONObject(2);
			JSONObject jsonFlow4 = arrayFlow.getJSONObject(3);

			tvFlowName1.setText(jsonFlow1.getString("flow_name"));
			tvFlowName2.setText(jsonFlow2.getString("flow_name"));
			tvFlowName3.setText(jsonFlow3.getString("flow_name"));
			tvFlowName4.setText(jsonFlow4.getString("flow_name"));

			// Flow values here keep the server's text unchanged, e.g. 12.5 shows as "12.5T/d",
			// while initTop1 shows whole numbers.
			tvFlowValue1.setText(jsonFlow1.getString("value") + Flow);
			tvFlowValue2.setText(jsonFlow2.getString("value") + Flow);
			tvFlowValue3.setText(jsonFlow3.getString("value") + Flow);
			tvFlowValue4.setText(jsonFlow4.getString("value") + Flow);

			// Pressure entries are flat objects here, unlike the nested arrays of initTop1.
			JSONArray arrayPressure = topData.getJSONArray("pressure");
			yibiao.setRealTimeValue(arrayPressure.getJSONObject(0).getInt(
					"value"));
			yibiao2.setRealTimeValue(arrayPressure.getJSONObject(1).getInt(
					"value"));
			yibiao3.setRealTimeValue(arrayPressure.getJSONObject(2).getInt(
					"value"));

			yibiao.setMaxValue(yBMax);
			yibiao2.setMaxValue(yBMax);
			yibiao3.setMaxValue(yBMax);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Up to four pools. Only the value texts get clicks, opening code "2" with the entry's
	 * "number".
	 */
	private void initTop3(View wedigeView, JSONObject topData3) {
		// Four rows of value, name, dot, bubble and background views, one row per pool.
		TextView tvValue1 = (TextView) wedigeView
				.findViewById(R.id.tv_top3_value1);
		TextView tvValue2 = (TextView) wedigeView
				.findViewById(R.id.tv_top3_value2);
		TextView tvValue3 = (TextView) wedigeView
				.findViewById(R.id.tv_top3_value3);
		TextView tvValue4 = (TextView) wedigeView
				.findViewById(R.id.tv_top3_value4);

		TextView tvName1 = (TextView) wedigeView
				.findViewById(R.id.tv_top3_name1);
		TextView tvName2 = (TextView) wedigeView
				.findViewById(R.id.tv_top3_name2);
		TextView tvName3 = (TextView) wedigeView
				.findViewById(R.id.tv_top3_name3);
		TextView tvName4 = (TextView) wedigeView
				.findViewById(R.id.tv_top3_name4);

		ImageView ivDot1 = (ImageView) wedigeView
				.findViewById(R.id.iv_top3_dot1);
		ImageView ivDot2 = (ImageView) wedigeView
				.findViewById(R.id.iv_top3_dot2);
		ImageView ivDot3 = (ImageView) wedigeView
				.findViewById(R.id.iv_top3_dot3);
		ImageView ivDot4 = (ImageView) wedigeView
				.findViewById(R.id.iv_top3_dot4);
		ImageView ivPop1 = (ImageView) wedigeView
				.findViewById(R.id.iv_top3_pop1);
		ImageView ivPop2 = (ImageView) wedigeView
				.findViewById(R.id.iv_top3_pop2);
		ImageView ivPop3 = (ImageView) wedigeView
				.findViewById(R.id.iv_top3_pop3);
		ImageView ivPop4 = (ImageView) wedigeView
				.findViewById(R.id.iv_top3_pop4);
		ImageView ivFans1 = (ImageView) wedigeView
				.findViewById(R.id.iv_top3_fans1);
		ImageView ivFans2 = (ImageView) wedigeView
				.findViewById(R.id.iv_top3_fans2);
		ImageView ivFans3 = (ImageView) wedigeView
				.findViewById(R.id.iv_top3_fans3);
		ImageView ivFans4 = (ImageView) wedigeView
				.findViewById(R.id.iv_top3_fans4);
		RelativeLayout backLayout1 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top3_layout1);
		RelativeLayout backLayout2 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top3_layout2);
		RelativeLayout backLayout3 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top3_layout3);
		RelativeLayout backLayout4 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top3_layout4);
		// Stays null when "pool" is missing. The listeners capture it once the try ends.
		JSONArray array = null;

		try {
			array = topData3.getJSONArray("pool");
			for (int i = 0; i < array.length(); i++) {
				DecimalFormat df = new DecimalFormat("####0.000");
				JSONObject json1;
				JSONObject json2;
				JSONObject json3;
				JSONObject json4;
				switch (i) {
				case 0:
					// In each branch the literal index equals i, so each row reads its own pool.
					json1 = array.getJSONObject(0);
					// Passes the row layout, so backgrounds and type 99 dimming apply to these
					// pools.
					setPoolShowStyle(ivFans1, ivPop1, ivDot1, backLayout1,
							json1);
					tvName1.setText(json1.getString("dev_name"));
					
					// Three decimals plus "T/d", so 0.75 becomes "0.750T/d".
					tvValue1.setText(df.format(json1.getDouble("day")) + Flow);
					break;

				case 1:
					json2 = array.getJSONObject(1);
					setPoolShowStyle(ivFans2, ivPop2, ivDot2, backLayout2,
							json2);
					tvName2.setText(json2.getString("dev_name"));
					tvValue2.setText(df.format(json2.getDouble("day")) + Flow);
					break;

				case 2:
					json3 = array.getJSONObject(2);
					setPoolShowStyle(ivFans3, ivPop3, ivDot3, backLayout3,
							json3);
					tvName3.setText(json3.getString("dev_name"));
					tvValue3.setText(df.format(json3.getDouble("day")) + Flow);
					break;

				case 3:
					json4 = array.getJSONObject(3);
					setPoolShowStyle(ivFans4, ivPop4, ivDot4, backLayout4,
							json4);
					tvName4.setText(json4.getString("dev_name"));
					tvValue4.setText(df.format(json4.getDouble("day")) + Flow);
					break;

				default:
					break;
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final JSONArray finalPool = array;
		// Only the value texts get click handlers here. The row layouts are not clickable.
		tvValue1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(0);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tvValue2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(1);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tvValue3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(2);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tvValue4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPool.getJSONObject(3);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The fan and dot animations start before any data is read, so they run even when "pressure"
	 * is missing.
	 */
	private void initTop4(View wedigeView, JSONObject topData) {
		// anim_rotate_fans is loaded once and given to both fans.
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_rotate_fans);
		ImageView ivFans1 = (ImageView) wedigeView
				.findViewById(R.id.iv_top4_fans1);
		// Both fans run the same Animation object and so share one timing.
		ivFans1.startAnimation(animation);
		ImageView ivFans2 = (ImageView) wedigeView
				.findViewById(R.id.iv_top4_fans2);
		ivFans2.startAnimation(animation);

		ImageView dian = (ImageView) wedigeView.findViewById(R.id.dian);
		// The cast requires R.drawable.anim to inflate as an AnimationDrawable. start() then plays
		// its frames on the dot's background.
		final AnimationDrawable drawable = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.anim);
		dian.setBackground(drawable);
		drawable.start();

		TextView tv_name1 = (TextView) wedigeView
				.findViewById(R.id.tv_top4_name1);
		TextView tv_name2 = (TextView) wedigeView
				.findViewById(R.id.tv_top4_name2);
		TextView tv_name3 = (TextView) wedigeView
				.findViewById(R.id.tv_top4_name3);
		RelativeLayout rl_content1 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top4_content1);
		RelativeLayout rl_content2 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top4_content2);
		RelativeLayout rl_content3 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_top4_content3);

		TextView tv_value1 = (TextView) wedigeView
				.findViewById(R.id.tv_top4_value1);
		TextView tv_value2 = (TextView) wedigeView
				.findViewById(R.id.tv_top4_value2);
		TextView tv_value3 = (TextView) wedigeView
				.findViewById(R.id.tv_top4_value3);

		// Stays null when "pressure" is missing.
		JSONArray pressures = null;
		try {
			pressures = topData.getJSONArray("pressure");
			// Only indices 0 to 2 have rows, so extra pressure entries are ignored.
			for (int i = 0; i < pressures.length(); i++) {
				JSONObject pressure1;
				JSONObject pressure2;
				JSONObject pressure3;
				switch (i) {
				case 0:
					pressure1 = pressures.getJSONObject(i);
					// The entry's "name" is shown as its label and also names the key that holds
					// its value.
					tv_name1.setText(pressure1.getString("name"));
					// The displayed value is stored under a key equal to the entry's own "name",
					// e.g. {"name":"P1","P1":"0.3"} shows "0.3".
					tv_value1.setText(pressure1.getString(pressure1
							.getString("name")));
					break;

				case 1:
					pressure2 = pressures.getJSONObject(i);
					tv_name2.setText(pressure2.getString("name"));
					tv_value2.setText(pressure2.getString(pressure2
							.getString("name")));
					break;
				case 2:
					pressure3 = pressures.getJSONObject(i);
					tv_name3.setText(pressure3.getString("name"));
					tv_value3.setText(pressure3.getString(pressure3
							.getString("name")));
					break;

				default:
					break;
				}

			}

		} catch (Exception e) {
			// This catch takes any Exception, so non-JSON failures inside the loop are also only
			// printed.
			e.printStackTrace();
		}
		final JSONArray finalPressures = pressures;
		// Rows open code "4" with the pressure entry's "number".
		rl_content1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPressures.getJSONObject(0);
					startActivity("4", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		rl_content2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalPressures.getJSONObject(1);
					startActivity("4", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		rl_content3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					JSONObject jsonObject = finalPressures.getJSONObject(2);
					startActivity("4", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Middle variant 1 has two gauges scaled to yBMax, a right panel and a picture that open code
	 * "1", and a meter area that opens code "4". From middleData it reads only "image_path", which
	 * names the picture to load.
	 */
	private void initMiddle1(View wedigeView, JSONObject middleData) {
		// Logs the whole middle object under the "d" tag.
		Log.e("d", "data---------------" + middleData.toString());
		DashboardView yibiao = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_1);
		DashboardView yibiao2 = (DashboardView) wedigeView
				.findViewById(R.id.image_yali_2);
		yibiao.setRealTimeValue(0f);
		yibiao2.setRealTimeValue(200f);
		yibiao.setMaxValue(yBMax);
		yibiao2.setMaxValue(yBMax);
		// The right panel and the picture open code "1", and the meter area opens code "4".
		LinearLayout llRight = (LinearLayout) wedigeView
				.findViewById(R.id.ll_middle1_right);
		llRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity("1");
			}
		});
		LinearLayout llMeter = (LinearLayout) wedigeView
				.findViewById(R.id.ll_middle1_meter);
		llMeter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity("4");
			}
		});
		ImageView ivBig = (ImageView) wedigeView
				.findViewById(R.id.iv_middle1_big);
		// Image loading has its own try, so a missing "image_path" does not stop the click
		// listener below from being attached.
		try {
			String img = "http://app.plantmonitor.example/"
					+ middleData.getString("image_path");
			System.out.println("图片地址" + img);
			// lingpaifang_imgae_two serves as both the placeholder and the error image.
			doGetHttpImgByImageLoader(ivBig, img,
					R.drawable.lingpaifang_imgae_two,
					R.drawable.lingpaifang_imgae_two);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		ivBig.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity("1");
			}
		});
	}

	/**
	 * Needs at least three "pool" and six "water" entries. A shorter array throws and leaves the
	 * remaining texts unset, while the click listeners are attached after the catch either way.
	 * Pool "day" is shown as a whole number.
	 */
	private void initBottom1(View wedigeView, JSONObject bottomData) {
		// Three pool rows and six common rows, all from layout_home_bottom1.
		TextView tvPoolValue1 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom1_value1);
		TextView tvPoolValue2 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom1_value2);
		TextView tvPoolName1 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom1_name1);
		TextView tvPoolName2 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom1_name2);
		TextView tvPoolValue3 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom1_value3);
		TextView tvPoolName3 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom1_name3);
		TextView tvCommonName1 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name1);
		TextView tvCommonName2 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name2);
		TextView tvCommonName3 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name3);
		TextView tvCommonName4 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name4);
		TextView tvCommonName5 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name5);
		TextView tvCommonName6 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name6);
		TextView tvCommonValue1 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value1);
		TextView tvCommonValue2 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value2);
		TextView tvCommonValue3 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value3);
		TextView tvCommonValue4 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value4);
		TextView tvCommonValue5 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value5);
		TextView tvCommonValue6 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value6);
		ImageView ivPop1 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom1_pop1);
		ImageView ivPop2 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom1_pop2);
		ImageView ivPop3 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom1_pop3);
		ImageView ivFans1 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom1_fans1);
		ImageView ivFans2 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom1_fans2);
		ImageView ivFans3 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom1_fans3);
		ImageView ivLevel1 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom1_dot1);
		ImageView ivLevel2 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom1_dot2);
		ImageView ivLevel3 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom1_dot3);
		RelativeLayout backLayout1 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_bottom1_layout1);
		RelativeLayout backLayout2 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_bottom1_layout2);
		RelativeLayout backLayout3 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_bottom1_layout3);
		LinearLayout llCommon = (LinearLayout) wedigeView
				.findViewById(R.id.layout_next);
		// Opens code "3" with no "number" extra.
		llCommon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity("3");
			}
		});

		// Stays null when "pool" is missing. The listeners capture it once the try ends.
		JSONArray arrayPool = null;
		try {
			arrayPool = bottomData.getJSONArray("pool");
			// All three pool objects are fetched first, so with fewer than three pools none of
			// them is styled.
			JSONObject jsonPool1 = arrayPool.getJSONObject(0);
			JSONObject jsonPool2 = arrayPool.getJSONObject(1);
			JSONObject jsonPool3 = arrayPool.getJSONObject(2);
			// Pool styles are applied before the texts, so a failing "water" array still leaves
			// the pools styled.
			setPoolShowStyle(ivFans1, ivPop1, ivLevel1, backLayout1, jsonPool1);
			setPoolShowStyle(ivFans2, ivPop2, ivLevel2, backLayout2, jsonPool2);
			setPoolShowStyle(ivFans3, ivPop3, ivLevel3, backLayout3, jsonPool3);

			// All six water entries are fetched before any text is set, so with fewer than six
			// only the pool styles are applied.
			JSONArray arrayWater = bottomData.getJSONArray("water");
			JSONObject jsonWater1 = arrayWater.getJSONObject(0);
			JSONObject jsonWater2 = arrayWater.getJSONObject(1);
			JSONObject jsonWater3 = arrayWater.getJSONObject(2);
			JSONObject jsonWater4 = arrayWater.getJSONObject(3);
			JSONObject jsonWater5 = arrayWater.getJSONObject(4);
			JSONObject jsonWater6 = arrayWater.getJSONObject(5);

			tvPoolValue1.setText(jsonPool1.getInt("day") + Flow);
			tvPoolValue2.setText(jsonPool2.getInt("day") + Flow);
			tvPoolValue3.setText(jsonPool3.getInt("day") + Flow);

			tvPoolName1.setText(jsonPool1.getString("dev_name"));
			tvPoolName2.setText(jsonPool2.getString("dev_name"));
			tvPoolName3.setText(jsonPool3.getString("dev_name"));

			// Water labels come from "water_name".
			tvCommonName1.setText(jsonWater1.getString("water_name"));
			tvCommonName2.setText(jsonWater2.getString("water_name"));
			tvCommonName3.setText(jsonWater3.getString("water_name"));
			tvCommonName4.setText(jsonWater4.getString("water_name"));
			tvCommonName5.setText(jsonWater5.getString("water_name"));
			tvCommonName6.setText(jsonWater6.getString("water_name"));

			// setBottomwatervalue chooses "T/d" or "mg/L" from each entry's "type".
			setBottomwatervalue(jsonWater1, tvCommonValue1);
			setBottomwatervalue(jsonWater2, tvCommonValue2);
			setBottomwatervalue(jsonWater3, tvCommonValue3);
			setBottomwatervalue(jsonWater4, tvCommonValue4);
			setBottomwatervalue(jsonWater5, tvCommonValue5);
			setBottomwatervalue(jsonWater6, tvCommonValue6);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		final JSONArray finalArrayPool = arrayPool;
		// Value texts and rows open code "2" with the pool's "number".
		tvPoolValue1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					JSONObject jsonObject = finalArrayPool.getJSONObject(0);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tvPoolValue2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					JSONObject jsonObject = finalArrayPool.getJSONObject(1);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tvPoolValue3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					JSONObject jsonObject = finalArrayPool.getJSONObject(2);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalArrayPool.getJSONObject(0);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalArrayPool.getJSONObject(1);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backLayout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalArrayPool.getJSONObject(2);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Bottom variant 2 styles three pools as initBottom1 does and shows six meters whose values go
	 * through setBottomvalue. It needs at least three "pool" and six "meter" entries; a shorter
	 * array throws and leaves the later texts unset. Pool values and rows open code "2" with the
	 * pool's "number", the first three meter values open code "2" with the meter's "number", and
	 * the common panel opens code "3".
	 */
	private void initBottom2(View wedigeView, JSONObject bottomData2) {
		TextView tvPoolValue1 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom2_value1);
		TextView tvPoolValue2 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom2_value2);
		TextView tvPoolValue3 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom2_value3);
		TextView tvPoolName1 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom2_name1);
		TextView tvPoolName2 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom2_name2);
		TextView tvPoolName3 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom2_name3);
		TextView tvCommonName1 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name1);
		TextView tvCommonName2 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name2);
		TextView tvCommonName3 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name3);
		TextView tvCommonName4 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name4);
		TextView tvCommonName5 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name5);
		TextView tvCommonName6 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name6);
		TextView tvCommonValue1 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value1);
		TextView tvCommonValue2 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value2);
		TextView tvCommonValue3 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value3);
		TextView tvCommonValue4 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value4);
		TextView tvCommonValue5 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value5);
		TextView tvCommonValue6 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value6);
		ImageView ivPop1 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom2_pop1);
		ImageView ivPop2 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom2_pop2);
		ImageView ivPop3 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom2_pop3);
		ImageView ivFans1 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom2_fans1);
		ImageView ivFans2 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom2_fans2);
		ImageView ivFans3 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom2_fans3);
		ImageView ivLevel1 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom2_dot1);
		ImageView ivLevel2 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom2_dot2);
		ImageView ivLevel3 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom2_dot3);
		RelativeLayout backLayout1 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_bottom2_layout1);
		RelativeLayout backLayout2 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_bottom2_layout2);
		RelativeLayout backLayout3 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_bottom2_layout3);

		// Both stay null if their key is missing. The listeners capture them once the try ends.
		JSONArray arrayMeter = null;
		JSONArray arrayPool = null;
		try {
			arrayPool = bottomData.getJSONArray("pool");
			JSONObject jsonPool1 = arrayPool.getJSONObject(0);
			JSONObject jsonPool2 = arrayPool.getJSONObject(1);
			JSONObject jsonPool3 = arrayPool.getJSONObject(2);

			setPoolShowStyle(ivFans1, ivPop1, ivLevel1, backLayout1, jsonPool1);
			setPoolShowStyle(ivFans2, ivPop2, ivLevel2, backLayout2, jsonPool2);
			setPoolShowStyle(ivFans3, ivPop3, ivLevel3, backLayout3, jsonPool3);

			// Meters are read after the pools are styled, so a bad "meter" array leaves styled
			// pools with unset texts.
			arrayMeter = bottomData.getJSONArray("meter");
			JSONObject jsonMeter1 = arrayMeter.getJSONObject(0);
			JSONObject jsonMeter2 = arrayMeter.getJSONObject(1);
			JSONObject jsonMeter3 = arrayMeter.getJSONObject(2);
			JSONObject jsonMeter4 = arrayMeter.getJSONObject(3);
			JSONObject jsonMeter5 = arrayMeter.getJSONObject(4);
			JSONObject jsonMeter6 = arrayMeter.getJSONObject(5);

			// getDouble plus string concatenation prints Java's default double form with no fixed
			// decimals, so 12 shows as "12.0T/d".
			tvPoolValue1.setText(jsonPool1.getDouble("day") + Flow);
			tvPoolValue2.setText(jsonPool2.getDouble("day") + Flow);
			tvPoolValue3.setText(jsonPool3.getDouble("day") + Flow);

			tvPoolName1.setText(jsonPool1.getString("dev_name"));
			tvPoolName2.setText(jsonPool2.getString("dev_name"));
			tvPoolName3.setText(jsonPool3.getString("dev_name"));

			// Meter labels come from "dev_name", unlike the "water_name" labels of initBottom1.
			tvCommonName1.setText(jsonMeter1.getString("dev_name"));
			tvCommonName2.setText(jsonMeter2.getString("dev_name"));
			tvCommonName3.setText(jsonMeter3.getString("dev_name"));
			tvCommonName4.setText(jsonMeter4.getString("dev_name"));
			tvCommonName5.setText(jsonMeter5.getString("dev_name"));
			tvCommonName6.setText(jsonMeter6.getString("dev_name"));

			// Each of the six meters goes through setBottomvalue, so its "type" decides the
			// suffix.
			setBottomvalue(jsonMeter1, tvCommonValue1);
			setBottomvalue(jsonMeter2, tvCommonValue2);
			setBottomvalue(jsonMeter3, tvCommonValue3);
			setBottomvalue(jsonMeter4, tvCommonValue4);
			setBottomvalue(jsonMeter5, tvCommonValue5);
			setBottomvalue(jsonMeter6, tvCommonValue6);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		final JSONArray finalArrayMeter = arrayMeter;
		// Only the first three meter values get clicks, each opening code "2" with that meter's
		// "number".
		tvCommonValue1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					JSONObject jsonObject = finalArrayMeter.getJSONObject(0);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tvCommonValue2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					JSONObject jsonObject = finalArrayMeter.getJSONObject(1);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tvCommonValue3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					JSONObject jsonObject = finalArrayMeter.getJSONObject(2);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		LinearLayout llCommon = (LinearLayout) wedigeView
				.findViewById(R.id.layout_next);
		// The common panel opens code "3" without a number.
		llCommon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity("3");
			}
		});

		final JSONArray finalArrayPool = arrayPool;
		// Pool values and rows open code "2" with the pool's "number".
		tvPoolValue1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					JSONObject jsonObject = finalArrayPool.getJSONObject(0);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tvPoolValue2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					JSONObject jsonObject = finalArrayPool.getJSONObject(1);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tvPoolValue3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					JSONObject jsonObject = finalArrayPool.getJSONObject(2);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					JSONObject jsonObject = finalArrayPool.getJSONObject(0);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					JSONObject jsonObject = finalArrayPool.getJSONObject(1);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		backLayout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					JSONObject jsonObject = finalArrayPool.getJSONObject(2);
					startActivity("2", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Dims the row to half opacity when "type" is 99. A missing "type" is caught here and treated
	 * as 0, so the caller carries on.
	 */
	private void setMeterShowStyle(LinearLayout ll, JSONObject meter) {

		// Defaults to 0, which the switch leaves undimmed.
		int backStyle = 0;
		try {

			backStyle = meter.getInt("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		switch (backStyle) {
		case 99:
			// Half opacity applies to the whole row, children included.
			ll.setAlpha(0.5f);
			break;

		default:
			break;
		}
	}

	/**
	 * The three keys are read in order in one try. A missing "airbubble" also skips "level" and
	 * "type", leaving them at 0. That hides the bubble, shows dot1 and, when a layout is given,
	 * sets the suichi_image background.
	 */
	private void setPoolShowStyle(ImageView ivFans, final ImageView ivPop,
			ImageView ivLevel, RelativeLayout backLayout, JSONObject poolData) {
		// All three start at 0 and keep that value for any key the try did not reach.
		int popStyle = 0;
		int LevelStyle = 0;
		int backStyle = 0;
		try {
			popStyle = poolData.getInt("airbubble");
			LevelStyle = poolData.getInt("level");
			backStyle = poolData.getInt("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only an airbubble of 1 animates the bubble. Any other value, including the default 0,
		// hides it.
		if (popStyle == 1) {
			final Animation animation = AnimationUtils.loadAnimation(
					getActivity(), R.anim.pop_anim_right);
			// 气泡动画结束后重新加载并播放，形成循环
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					final Animation animation2 = AnimationUtils.loadAnimation(
							getActivity(), R.anim.pop_anim_right);
					// The listener hands itself to each new instance. Every finished bubble
					// animation therefore starts the next one, and the bubble keeps moving while
					// the view exists.
					animation2.setAnimationListener(this);
					ivPop.startAnimation(animation2);
				}
			});
			ivPop.startAnimation(animation);
		} else {
			// GONE, so the hidden bubble takes no space in its row.
			ivPop.setVisibility(View.GONE);
		}
		// Level numbers map in reverse order: 1 shows dot5 and 5 shows dot1. Zero, negatives and
		// anything above 5 also show dot1.
		switch (LevelStyle) {
		case 1:
			ivLevel.setImageResource(R.drawable.dot5);
			break;
		case 2:
			ivLevel.setImageResource(R.drawable.dot4);
			break;
		case 3:
			ivLevel.setImageResource(R.drawable.dot3);
			break;
		case 4:
			ivLevel.setImageResource(R.drawable.dot2);
			break;
		case 5:
			ivLevel.setImageResource(R.drawable.dot1);
			break;

		default:
			ivLevel.setImageResource(R.drawable.dot1);
			break;
		}
		// Only the background rules depend on a non-null backLayout. initTop5 passes null, so its
		// pools never get a background or the type 99 dimming, and their level dots stay visible.
		if (backLayout != null) {
			switch (backStyle) {
			case 0:
				// Type 0 gets the suichi_image background and type 1 gets logo_shuixiang. Other
				// types except 99 keep the layout's own background.
				backLayout.setBackgroundResource(R.drawable.suichi_image);
				break;
			case 1:
				backLayout.setBackgroundResource(R.drawable.logo_shuixiang);
				break;
			// Type 99 draws the whole pool at half opacity and removes its level dot.
			case 99:
				backLayout.setAlpha(0.5f);
				ivLevel.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
		// initAnim replaces the shared animation field with a fresh instance on every call, so
		// each level dot gets its own blinking animation. It has to run before startAnimation,
		// because the field is null until the first call.
		initAnim();
		// The blink starts whatever the level or type is.
		ivLevel.startAnimation(animation);
	}

	/**
	 * Same blink as the run indicator: a linear fade over 500 ms, reversed and repeating forever.
	 */
	private void initAnim() {
		animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
	}

	/**
	 * Six "water" entries, each shown as its raw "value" text followed by "mg/L".
	 */
	private void initBottom3(View wedigeView, JSONObject bottomData2) {
		// Six name views and six value views from layout_home_bottom3, matched by index to the
		// "water" entries.
		TextView tvCommonName1 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name1);
		TextView tvCommonName2 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name2);
		TextView tvCommonName3 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name3);
		TextView tvCommonName4 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name4);
		TextView tvCommonName5 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name5);
		TextView tvCommonName6 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_name6);
		TextView tvCommonValue1 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value1);
		TextView tvCommonValue2 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value2);
		TextView tvCommonValue3 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value3);
		TextView tvCommonValue4 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value4);
		TextView tvCommonValue5 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value5);
		TextView tvCommonValue6 = (TextView) wedigeView
				.findViewById(R.id.tv_home_common_value6);

		try {
			// Needs at least six entries. Fewer stops the try before any text is set.
			JSONArray arrayWater = bottomData.getJSONArray("water");
			JSONObject jsonWater1 = arrayWater.getJSONObject(0);
			JSONObject jsonWater2 = arrayWater.getJSONObject(1);
			JSONObject jsonWater3 = arrayWater.getJSONObject(2);
			JSONObject jsonWater4 = arrayWater.getJSONObject(3);
			JSONObject jsonWater5 = arrayWater.getJSONObject(4);
			JSONObject jsonWater6 = arrayWater.getJSONObject(5);

			tvCommonName1.setText(jsonWater1.getString("water_name"));
			tvCommonName2.setText(jsonWater2.getString("water_name"));
			tvCommonName3.setText(jsonWater3.getString("water_name"));
			tvCommonName4.setText(jsonWater4.getString("water_name"));
			tvCommonName5.setText(jsonWater5.getString("water_name"));
			tvCommonName6.setText(jsonWater6.getString("water_name"));

			// Values are shown as sent, so "7.8" gives "7.8mg/L".
			tvCommonValue1.setText(jsonWater1.getString("value") + conductivity);
			tvCommonValue2.setText(jsonWater2.getString("value") + conductivity);
			tvCommonValue3.setText(jsonWater3.getString("value") + conductivity);
			tvCommonValue4.setText(jsonWater4.getString("value") + conductivity);
			tvCommonValue5.setText(jsonWater5.getString("value") + conductivity);
			tvCommonValue6.setText(jsonWater6.getString("value") + conductivity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first three "water" entries fill the pool rows through setPoolShowStyle, so they need
	 * "airbubble", "level" and "type". The first four "operation" entries fill rows that open code
	 * "3" with their "number". Extra entries are ignored.
	 */
	private void initBottom4(View wedigeView, JSONObject bottomData) {
		// Three pool rows for the "water" entries and four operation rows, found by bottom4 ids.
		ImageView ivDot1 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom4_dot1);
		ImageView ivDot2 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom4_dot2);
		ImageView ivDot3 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom4_dot3);

		TextView tv_water_name1 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom4_water_name1);
		TextView tv_water_name2 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom4_water_name2);
		TextView tv_water_name3 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom4_water_name3);

		TextView tv_opera_value1 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom4_opera_value1);
		TextView tv_opera_value2 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom4_opera_value2);
		TextView tv_opera_value3 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom4_opera_value3);
		TextView tv_opera_value4 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom4_opera_value4);

		TextView tv_opera_name1 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom4_opera_name1);
		TextView tv_opera_name2 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom4_opera_name2);
		TextView tv_opera_name3 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom4_opera_name3);
		TextView tv_opera_name4 = (TextView) wedigeView
				.findViewById(R.id.tv_bottom4_opera_name4);

		ImageView ivPop1 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom4_pop1);
		ImageView ivPop2 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom4_pop2);
		ImageView ivPop3 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom4_pop3);
		ImageView ivFans1 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom4_fans1);
		ImageView ivFans2 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom4_fans2);
		ImageView ivFans3 = (ImageView) wedigeView
				.findViewById(R.id.iv_bottom4_fans3);
		RelativeLayout backLayout1 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_bottom4_layout1);
		RelativeLayout backLayout2 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_bottom4_layout2);
		RelativeLayout backLayout3 = (RelativeLayout) wedigeView
				.findViewById(R.id.rl_bottom4_layout3);

		LinearLayout ll_content1 = (LinearLayout) wedigeView
				.findViewById(R.id.ll_bottom4_content1);
		LinearLayout ll_content2 = (LinearLayout) wedigeView
				.findViewById(R.id.ll_bottom4_content2);
		LinearLayout ll_content3 = (LinearLayout) wedigeView
				.findViewById(R.id.ll_bottom4_content3);
		LinearLayout ll_content4 = (LinearLayout) wedigeView
				.findViewById(R.id.ll_bottom4_content4);

		// Stays null when "operation" is missing. The listeners capture it once the try ends.
		JSONArray operations = null;
		try {
			// Both arrays are read before either loop, so a missing "operation" also leaves the
			// water rows unfilled.
			JSONArray waters = bottomData.getJSONArray("water");
			operations = bottomData.getJSONArray("operation");
			// One counter serves both loops, and the second for resets it to 0.
			int i;

			for (i = 0; i < waters.length(); i++) {
				JSONObject water1;
				JSONObject water2;
				JSONObject water3;
				switch (i) {
				case 0:
					water1 = waters.getJSONObject(i);
					setPoolShowStyle(ivFans1, ivPop1, ivDot1, backLayout1,
							water1);
					// Water labels come from "name" here, not from "water_name" or "dev_name".
					tv_water_name1.setText(water1.getString("name"));
					break;
				case 1:
					water2 = waters.getJSONObject(i);
					setPoolShowStyle(ivFans2, ivPop2, ivDot2, backLayout2,
							water2);
					tv_water_name2.setText(water2.getString("name"));
					break;
				case 2:
					water3 = waters.getJSONObject(i);
					setPoolShowStyle(ivFans3, ivPop3, ivDot3, backLayout3,
							water3);
					tv_water_name3.setText(water3.getString("name"));
					break;

				default:
					break;
				}
			}

			// Only indices 0 to 3 have operation rows, so extra entries are ignored.
			for (i = 0; i < operations.length(); i++) {
				JSONObject operation1;
				JSONObject operation2;
				JSONObject operation3;
				JSONObject operation4;
				switch (i) {
				case 0:
					operation1 = operations.getJSONObject(i);
					// Dims the operation row when its "type" is 99.
					setMeterShowStyle(ll_content1, operation1);

					tv_opera_name1.setText(operation1.getString("name"));

					// As in initTop4, the value sits under the key named by the entry's own
					// "name".
					tv_opera_value1.setText(operation1.getString(operation1
							.getString("name")));

					break;

				case 1:
					operation2 = operations.getJSONObject(i);
					setMeterShowStyle(ll_content2, operation2);
					tv_opera_name2.setText(operation2.getString("name"));
					tv_opera_value2.setText(operation2.getString(operation2
							.getString("name")));
					break;
				case 2:
					operation3 = operations.getJSONObject(i);
					setMeterShowStyle(ll_content3, operation3);
					tv_opera_name3.setText(operation3.getString("name"));
					tv_opera_value3.setText(operation3.getString(operation3
							.getString("name")));
					break;
				case 3:
					operation4 = operations.getJSONObject(i);
					setMeterShowStyle(ll_content4, operation4);
					tv_opera_name4.setText(operation4.getString("name"));
					tv_opera_value4.setText(operation4.getString(operation4
							.getString("name")));
					break;

				default:
					break;
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		final JSONArray finalOperation = operations;
		// Rows open code "3" with the operation's "number".
		ll_content1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalOperation.getJSONObject(0);
					startActivity("3", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ll_content2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalOperation.getJSONObject(1);
					startActivity("3", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ll_content3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalOperation.getJSONObject(2);
					startActivity("3", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		ll_content4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = finalOperation.getJSONObject(3);
					startActivity("3", String.valueOf(jsonObject.get("number")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows a meter value with a suffix chosen by "type": 1 gets none, 2 and 4 get "mv", 3 and 6
	 * get "us/cm", and 5 gets "m3/h" with a superscript 3. Types outside 1–6 leave the text view
	 * as it was.
	 */
	private void setBottomvalue(JSONObject jsonObject, TextView tvValue) {
		// "type" and then "value" are read before the switch, so a missing or non-numeric key
		// leaves the text view unchanged.
		try {
			int type = jsonObject.getInt("type");
			String value = "";
			// The field df always gives three decimals and at least one integer digit, rounding
			// half-even: 3.14159 becomes "3.142" and 0.5 becomes "0.500".
			value += df.format(jsonObject.getDouble("value"));
			String danwei = "";

			switch (type) {
			case 1:
				danwei = "";
				// Type 1 shows the bare formatted value, so 2 shows as "2.000".
				tvValue.setText(value + danwei);
				break;

			case 2:
				danwei = "mv";
				// A type 2 value of 150 shows as "150.000mv".
				tvValue.setText(value + danwei);
				break;

			case 3:
				danwei = "us/cm";

				tvValue.append(jsonObject.getDouble("value") + danwei);
				break;

			case 4:
				danwei = "mv";
				tvValue.setText(value + danwei);
				break;

			case 5:
				danwei = "m3/h";
				// 单位中的 "3" 显示为上标
				SpannableString spanText2 = new SpannableString(danwei);
				// In "m3/h" the "3" sits at index 1, so the span covers [1, 2).
				spanText2.setSpan(new SuperscriptSpan(), 1, 2,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tvValue.append("" + (jsonObject.getDouble("value")));
				// Appending the SpannableString keeps its superscript span in the text view.
				tvValue.append(spanText2);
				break;

			case 6:
				danwei = "us/cm";
				tvValue.setText(value + danwei);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a whole-number value with "T/d" for type 6 and "mg/L" for all other types, the same
	 * strings as the Flow and conductivity constants. getInt drops the fraction, so 7.8 shows as
	 * "7mg/L".
	 */
	private void setBottomwatervalue(JSONObject jsonObject, TextView tvValue) {
		try {
			// A missing or non-numeric "type" or "value" leaves the text unchanged.
			int type = jsonObject.getInt("type");
			String danwei = "";
			switch (type) {
			case 6:// Flow :
				danwei = "T/d";
				// A type 6 value of 120 shows as "120T/d".
				tvValue.setText(jsonObject.getInt("value") + danwei);
				break;
			default:
				danwei = "mg/L";
				tvValue.setText(jsonObject.getInt("value") + danwei);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overloads Fragment.startActivity by parameter type. A String argument lands here and an
	 * Intent goes to the framework method, so the last call reaches Android and does not recurse.
	 * Every click opens OtherSBYXActivity with the section's "code" and the "system" value read in
	 * the constructor as "flag".
	 */
	private void startActivity(String code) {
		Intent intent = new Intent(getActivity(), OtherSBYXActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("flag", flag);
		startActivity(intent);
	}

	/**
	 * Same as the one-argument overload plus a "number" extra, which row clicks fill with the
	 * clicked entry's "number" as text.
	 */
	private void startActivity(String code, String number) {
		Intent intent = new Intent(getActivity(), OtherSBYXActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("flag", flag);
		intent.putExtra("number", number);
		startActivity(intent);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView made the queue, with its own threads, for this view's requests.
		requestQueue.stop();
	}

	/**
	 * Prints the given text after a row of plus signs to standard output.
	 */
	public void data(String data) {
		System.out.println("++++++++++++" + data);
	}

	/**
	 * Builds a new ImageLoader and BitmapCache on every call, so loaded bitmaps are not shared
	 * between calls. requestQueue must already exist, which onCreateView ensures before the
	 * sections are built. The listener shows defaultImg while loading and errorImg on failure.
	 */
	private void doGetHttpImgByImageLoader(final ImageView ivBig, final String url,
			final int defaultImg, final int errorImg) {
		ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivBig,
				defaultImg, errorImg);
		// get returns at once, and the listener fills ivBig when the request ends. Volley requires
		// ImageLoader.get to run on the main thread, which holds here because onCreateView runs
		// there.
		imageLoader.get(url, listener);
	}
}
