/*
 * Shows a screen that loads a list of items (each with a system and a name) from the server into a
 * grid and, for the selected item, a table of values at six times of day. onCreate binds the
 * views, then getData asks for the grid items; onResponse fills the grid and selects the first
 * item, whose system value drives getTableData. The table handler rebuilds llBiao as a header row
 * from addtitle, one row per record from addViews, and blank rows padding the table to ten. When
 * there is nothing to show, onResponse draws ten empty rows with addViewsBrank instead. The
 * hasData flag, set only by onResponse, decides whether grid clicks load a table.
 */
package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.adapter.YXCBNewAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YXCBNewActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<JSONObject> {
	private TextView text_title_lishi, tvYxcbTitle;
	private LinearLayout llTime, llBiao;
	private Button btnSzjc, btnSearch;
	private GridView gvSzjc;
	private YXCBNewAdapter listBotAdapter;
	/**
	 * Grid items from the button request, each a map read for system and name; replaced by six
	 * placeholder items when the server refuses or returns none.
	 */
	private List<Map<String, Object>> listBot;
	/**
	 * Rows of the current table, each a map with a text label and a value map holding the readings
	 * time_4 to time_24.
	 */
	private List<Map<String, Object>> listData;
	String flag = "a";
	private DecimalFormat df;
	/**
	 * system value of the selected grid item, sent as the system parameter of the table request.
	 */
	private String system;
	private List<Map<String, Object>> listTable = new ArrayList<Map<String, Object>>();
	/**
	 * False while the grid shows placeholders, so clicks on them start no table request.
	 */
	private boolean hasData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before getData, because the response handlers write into the views that
		// init looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yxcb_new);
		setTitleTxt("运行成本");
		init();
		getData();
	}

	private void init() {
		llBiao = (LinearLayout) findViewById(R.id.ll_yxcb_new_biao);
		llTime = (LinearLayout) findViewById(R.id.ll_time);
		text_title_lishi = (TextView) findViewById(R.id.text_title_lishi);
		tvYxcbTitle = (TextView) findViewById(R.id.tv_yxcb_title);
		btnSzjc = (Button) findViewById(R.id.btn_szjc_back);
		btnSearch = (Button) findViewById(R.id.btn_yxcb_search);
		gvSzjc = (GridView) findViewById(R.id.gv_yxcb);
		llTime.setVisibility(View.GONE);
		// Formats table values with two decimals, e.g. 3.456 becomes 3.46 and 12 becomes 12.00.
		df = new DecimalFormat("######0.00");
		text_title_lishi.setText("查询");
		text_title_lishi.setOnClickListener(this);
		btnSzjc.setOnClickListener(this);
		btnSearch.setOnClickListener(this);

		// A click loads the table for the tapped item and shows its name as the table title.
		gvSzjc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (hasData) {
					// The old table is removed before the request is sent, so the area stays empty
					// if the request fails or returns done false.
					llBiao.removeAllViews();
					system = String.valueOf(listBot.get(position).get("system"));
					getTableData(system);
					tvYxcbTitle.setText(String
							.valueOf(listBot.get(position).get("name")));
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_szjc_back:
			finish();
			break;
		// The title-bar text opens YXCBNew_LSCXActivity on top of this screen.
		case R.id.text_title_lishi:
			Intent intent = new Intent(YXCBNewActivity.this,
					YXCBNew_LSCXActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}

	}

	/**
	 * Sends a GET to API.BASE_URI with c=Operating and a=button plus the stored user id and token.
	 * The reply goes to this activity's onResponse, and the progress dialog opened here is closed
	 * there or by the table request.
	 */
	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "Operating");
		map.put("a", "button");
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		request.map = map;
		getServer(request, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		// done selects the path: false means the server refused the request, while true carries
		// the item list in retval.
		boolean done = (Boolean) map.get("done");
		Log.i("yxcb", "yxcb-----response----" + response.toString());
		if (!done) {
			// When checkCode returns true, the whole request is sent again; the placeholder grid
			// below is still drawn in the meantime.
			if (checkCode(map))
				getData();
			else {
				ToastUtils.getInstance(this).makeText((String) map.get("msg"));
				stopProgressDialog();
			}
			// 设置初始值
			hasData = false;
			// Six placeholder items with an empty system fill the grid, and the table gets a
			// header plus ten blank rows.
			listBot = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < 6; i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("system", "");
				item.put("name", "无");
				item.put("dev_name", "");
				listBot.add(item);
			}
			listBotAdapter = new YXCBNewAdapter(this, listBot);
			gvSzjc.setAdapter(listBotAdapter);
			addtitle();
			addViewsBrank();

		} else {
			try {
				// Empties the previous item list only when the new one has entries; the field is
				// then pointed at the new list in either case.
				if (Utils.getListFromMap(map, "retval").size() > 0
						&& listBot != null) {
					listBot.clear();
				}
				listBot = Utils.getListFromMap(map, "retval");
				Log.e("yxcb", "listBot------size----" + listBot.size());
				// An empty retval is handled like a refused request: placeholders, a no-data title
				// and a blank table. The dialog is closed here because no table request follows.
				if (listBot.size() == 0) {
					listBot = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < 6; i++) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("system", "");
						item.put("name", "无");
						item.put("dev_name", "");
						listBot.add(item);
					}
					tvYxcbTitle.setText("暂无数据");
					hasData = false;
					addtitle();
					addViewsBrank();
					stopProgressDialog();

				} else {
					hasData = true;
					// Selects the first item automatically; the dialog stays open until the table
					// request answers.
					system = String.valueOf(listBot.get(0).get("system"));
					tvYxcbTitle.setText(String
							.valueOf(listBot.get(0).get("name")));
					getTableData(system);

				}
				// A fresh adapter is built over whichever list listBot now holds, placeholders or
				// server items.
				listBotAdapter = new YXCBNewAdapter(this, listBot);
				gvSzjc.setAdapter(listBotAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/*
	 * 按 system 获取表格数据
	 */
	private void getTableData(String system) {

		// Unlike getData, c and a are appended to the URL itself, while system, user id and token
		// go in the parameter map. The reply is handled by the listener below rather than by
		// onResponse.
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		request.requestUrl = API.BASE_URI
				+ "c=Operating&a=getData".toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("system", system);
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		request.map = map;
		getServer(request, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.i("yxcb", "yxcb----TABLE----response--" + response);
				try {
					// A missing done or msg raises JSONException, and a missing or non-numeric
					// time value NumberFormatException; either only stops the dialog.
					boolean done = response.getBoolean("done");
					Map<String, Object> map = ParseUtils.toMap(response
							.toString());
					if (!done) {
						ToastUtils.getInstance(YXCBNewActivity.this).makeText(
								response.getString("msg"));
						stopProgressDialog();
					} else {
						// The whole table is rebuilt from scratch: the header first, then the data
						// rows and padding, so the header stays on top.
						llBiao.removeAllViews();
						if (listData != null) {
							listData.clear();
						}
						listData = Utils.getListFromMap(map, "retval");
						Log.e("yxcb", "listData---" + listData.toString());
						addtitle();
						addViews();
						stopProgressDialog();
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					stopProgressDialog();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure only closes the dialog, leaving the table area as it was.
				System.out.println("获得数据失败");
				stopProgressDialog();
			}
		});

	}

	/**
	 * Appends one header row to llBiao that labels the six time columns.
	 */
	public void addtitle() {
		LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.item_yxcb_bg7, null);
		ImageView view = (ImageView) ll_item.findViewById(R.id.iv_first_biao);
		TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
		TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
		TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
		TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
		TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
		TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
		TextView tv7 = (TextView) ll_item.findViewById(R.id.tv7);
		List<TextView> list = new ArrayList<TextView>();
		list.add(tv1);
		list.add(tv2);
		list.add(tv3);
		list.add(tv4);
		list.add(tv5);
		list.add(tv6);
		// The seventh text cell is not used in the header.
		tv7.setVisibility(View.GONE);

		// Labels run from 4:00 to 24:00 in four-hour steps, matching the keys time_4 to time_24
		// that addViews reads.
		for (int i = 0; i < 6; i++) {
			if (i == 0) {
				list.get(i).setText("4:00");
			} else if (i == 1) {
				list.get(i).setText("8:00");
			} else if (i == 2) {
				list.get(i).setText("12:00");
			} else if (i == 3) {
				list.get(i).setText("16:00");
			} else if (i == 4) {
				list.get(i).setText("20:00");
			} else if (i == 5) {
				list.get(i).setText("24:00");
			}
		}
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ll_item.setGravity(Gravity.CENTER_VERTICAL);
		ll_item.setLayoutParams(params);
		llBiao.addView(ll_item);
	}

	/**
	 * Appends one row per entry of listData, then blank rows up to ten. It needs listData to be
	 * set, which the table handler does just before calling it.
	 */
	public void addViews() {
		for (int j = 0; j < listData.size(); j++) {
			Map<String, Object> item = listData.get(j);
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_yxcb_bg7_views, null);
			ImageView iv = (ImageView) ll_item.findViewById(R.id.iv_first_biao);

			TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
			TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
			TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
			TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
			TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
			TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
			TextView tv7 = (TextView) ll_item.findViewById(R.id.tv7);
			List<TextView> list = new ArrayList<TextView>();
			list.add(tv1);
			list.add(tv2);
			list.add(tv3);
			list.add(tv4);
			list.add(tv5);
			list.add(tv6);
			list.add(tv7);
			// Data rows hide the image cell, so tv1 to tv7 carry the label and the six readings.
			iv.setVisibility(View.GONE);
			double value;
			for (int i = 0; i < 7; i++) {
				// Every value map must hold all six time keys as numbers; a missing key becomes
				// the string "null", which Double.valueOf rejects (the table request's handler
				// catches it).
				Map<String, Object> valueMap = (Map<String, Object>) item
						.get("value");
				// Cell 0 shows the text label as it is. Cells 1 to 6 parse the value as a double
				// and format it with df, e.g. 0.5 becomes 0.50.
				if (i == 0) {
					list.get(i).setText(String.valueOf(item.get("text")));
				} else if (i == 1) {
					value = Double.valueOf(String.valueOf(valueMap
							.get("time_4")));
					list.get(i).setText(df.format(value));
				} else if (i == 2) {
					value = Double.valueOf(String.valueOf(valueMap
							.get("time_8")));
					list.get(i).setText(df.format(value));
				} else if (i == 3) {
					value = Double.valueOf(String.valueOf(valueMap
							.get("time_12")));
					list.get(i).setText(df.format(value));
				} else if (i == 4) {
					value = Double.valueOf(String.valueOf(valueMap
							.get("time_16")));
					list.get(i).setText(df.format(value));
				} else if (i == 5) {
					value = Double.valueOf(String.valueOf(valueMap
							.get("time_20")));
					list.get(i).setText(df.format(value));
				} else {
					value = Double.valueOf(String.valueOf(valueMap
							.get("time_24")));
					list.get(i).setText(df.format(value));
				}
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			llBiao.addView(ll_item);

		}
		// 如果小于10行，则空白填满10行，
		if (listData.size() < 10) {
			// For 3 data rows this adds 7 blank ones, giving 10 rows; with 10 or more data rows no
			// padding is added.
			for (int j = 0; j < 10 - listData.size(); j++) {
				LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.item_yxcb_bg7_views, null);
				ImageView iv = (ImageView) ll_item
						.findViewById(R.id.iv_first_biao);

				TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
				TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
				TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
				TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
				TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
				TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
				TextView tv7 = (TextView) ll_item.findViewById(R.id.tv7);
				List<TextView> list = new ArrayList<TextView>();
				list.add(tv1);
				list.add(tv2);
				list.add(tv3);
				list.add(tv4);
				list.add(tv5);
				list.add(tv6);
				list.add(tv7);
				iv.setVisibility(View.GONE);
				for (int i = 0; i < 7; i++) {
					if (i == 0) {
						list.get(i).setText("");
					} else {

						list.get(i).setText("");
					}

				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				ll_item.setGravity(Gravity.CENTER_VERTICAL);
				ll_item.setLayoutParams(params);
				llBiao.addView(ll_item);

			}

		}

	}

	// 无数据时候调用
	public void addViewsBrank() {
		// Draws ten fully blank rows so the table keeps its ten-row height with no data; the
		// header comes from a separate addtitle call made just before.
		for (int j = 0; j < 10; j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_yxcb_bg7_views, null);
			ImageView iv = (ImageView) ll_item.findViewById(R.id.iv_first_biao);

			TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
			TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
			TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
			TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
			TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
			TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
			TextView tv7 = (TextView) ll_item.findViewById(R.id.tv7);
			List<TextView> list = new ArrayList<TextView>();
			list.add(tv1);
			list.add(tv2);
			list.add(tv3);
			list.add(tv4);
			list.add(tv5);
			list.add(tv6);
			list.add(tv7);
			iv.setVisibility(View.GONE);
			for (int i = 0; i < 7; i++) {
				if (i == 0) {
					list.get(i).setText("");
				} else {

					list.get(i).setText("");
				}

			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			llBiao.addView(ll_item);

		}

	}

}
