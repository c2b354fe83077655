/*
 * Shows a history screen for water-quality tests: a grid of devices on top and a five-column table
 * of readings for the selected device below. onCreate calls init to bind views and read "id" and
 * "type" from the Intent, then getData requests the device list. Its onResponse fills the grid and
 * loads the first device's table through getTableData, and clicking a grid cell loads that
 * device's table the same way. Each table render calls addtitle first, which empties the container
 * and adds the header row, then addViews or addViewsBrank appends the body rows. The fields
 * listBot, listData, id, type and hasData are shared between these callbacks.
 */
package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.adapter.SZJCNewAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.DateUtil;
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

/**
 * 新水质检测历史记录Activity
 * */
public class ShuiZhiJianZeNew_LSCXActivity extends BaseActivity implements View.OnClickListener, Response.Listener<JSONObject> {

	private GridView gvSzjc;
	private TextView tvSzjcTitle;
	private LinearLayout llBiao;
	/**
	 * Prints exactly three decimals and at least one integer digit, so "0.5" shows as "0.500" and
	 * "12.34567" as "12.346".
	 */
	private DecimalFormat df;

	/**
	 * Grid cells; after a successful load each holds a device with "id" and "dev_name" taken from
	 * the server's retval list.
	 */
	private List<Map<String, Object>> listBot;
	/**
	 * Rows of the table for the selected device, keyed by "time", "value", "temp" and "cate";
	 * replaced on every table response.
	 */
	private List<Map<String, Object>> listData;
	/**
	 * Set by addViews to a subList view over listData that covers all its rows.
	 */
	private List<Map<String, Object>> listTable = new ArrayList<Map<String, Object>>();
	private SZJCNewAdapter listBotAdapter;
	/**
	 * Selected device id: first taken from the Intent, then from the first device of a list load
	 * or from the clicked cell.
	 */
	private String id;
	/**
	 * Sent with both requests and picks the "A" or "B" label in the last column; init overwrites
	 * this default with the Intent extra, which is null when the extra is absent.
	 */
	private String type = "0";
	private Button btnSzjc;
	private TextView text_title_lishi;
	/**
	 * Cleared after a failed list load and set again by a successful one. The grid then holds
	 * placeholder cells with no "id", so clicks on them are ignored.
	 */
	private boolean hasData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shuizhijiance_lscx_new);
		setTitleTxt("历史记录");
		// init must run first, because getData and its callbacks use the views and the type read
		// there.
		init();
		getData();
	}

	private void init() {
		llBiao = (LinearLayout) findViewById(R.id.ll_szjc_new_biao);
		text_title_lishi = (TextView) findViewById(R.id.text_title_lishi);
		btnSzjc = (Button) findViewById(R.id.btn_szjc_back);
		gvSzjc = (GridView) findViewById(R.id.gv_szjc);
		tvSzjcTitle = (TextView) findViewById(R.id.tv_szjc_title);
		text_title_lishi.setVisibility(View.GONE);
		btnSzjc.setOnClickListener(this);
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		df = new DecimalFormat("######0.000");

		gvSzjc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// Placeholder cells carry no "id", so this guard keeps String.valueOf from sending
				// the text "null" as an id.
				if (hasData) {
					id = String.valueOf(listBot.get(position).get("id"));
					
					tvSzjcTitle.setText(String.valueOf(listBot.get(position).get("dev_name")));
					Log.e("szjc", "gvSzjc----item-----id" + id);
					// Only the table is reloaded; the grid keeps its current cells.
					getTableData(id);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// In init, only the back button is given this listener.
		switch (v.getId()) {
		case R.id.btn_szjc_back:
			finish();
			break;
		case R.id.text_title_lishi:
			Intent intent = new Intent(this, SZJC_LSCXActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	/**
	 * 获取网络数据
	 * */
	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);

		request.requestUrl = API.BASE_URI.toString() + "c=water&a=waterData&XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=YOUR_API_KEY";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		request.map = map;

		// Passing this activity as the listener routes the reply to onResponse below.
		getServer(request, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// When checkCode accepts the reply, the list is requested again; the placeholders
			// below are still drawn and are replaced if that retry succeeds.
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(this).makeText((String) map.get("msg"));
			}
			// On failure, hasData is turned off, the table gets a header plus ten blank rows, and
			// the grid gets six "暂无数据" cells with no id.
			hasData = false;
			listData = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < 11; i++) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("time", "");
				data.put("value", "");
				data.put("temp", "");
				if (type.equals("0")) {
					data.put("cate", "");
				} else {
					data.put("cate", "");
				}
				listData.add(data);
			}
			addtitle();
			addViewsBrank();

			listBot = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < 6; i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("s_t_r", "无");
				item.put("dev_name", "暂无数据");
				listBot.add(item);
			}
			listBotAdapter = new SZJCNewAdapter(this, listBot);
			gvSzjc.setAdapter(listBotAdapter);
		} else {
			try {
				// The old list is cleared only when the new retval has entries.
				if (Utils.getListFromMap(map, "retval").size() > 0 && listBot != null) {
					listBot.clear();
				}
				listBot = Utils.getListFromMap(map, "retval");
				hasData = true;
				listBotAdapter = new SZJCNewAdapter(this, listBot);
				gvSzjc.setAdapter(listBotAdapter);
				// The first device is selected by default; if retval is empty, get(0) throws
				// IndexOutOfBoundsException, the catch below logs it, and no table is requested.
				id = String.valueOf(listBot.get(0).get("id"));
				getTableData(String.valueOf(listBot.get(0).get("id")));
				tvSzjcTitle.setText(String.valueOf(listBot.get(0).get("dev_name")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 请求表单数据
	 * */
	private void getTableData(String id) {
		// This dialog is stopped on a failed or error reply, or by addViews or addViewsBrank once
		// the table is drawn.
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);

		request.requestUrl = API.BASE_URI + "c=water&a=getStatic&XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=YOUR_API_KEY".toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("id", id);
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		request.map = map;

		getServer(request, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.i("SZJC", "SZJC----TABLE----response--" + response);
				try {
					// getBoolean throws JSONException if "done" is missing, which skips the table
					// update entirely and only closes the dialog.
					boolean done = response.getBoolean("done");
					Map<String, Object> map = ParseUtils.toMap(response.toString());
					if (!done) {
						ToastUtils.getInstance(ShuiZhiJianZeNew_LSCXActivity.this).makeText(response.getString("msg"));
						stopProgressDialog();
					} else {
						// The previous list is emptied before the field is pointed at the new
						// retval list.
						if (listData != null) {
							listData.clear();
						}
						listData = Utils.getListFromMap(map, "retval");
						if (listData.size() > 0) {
							for (int k = 0; k < listData.size(); k++) {
								// Each server row gets its last-column label from type: "A" when
								// type is "0", "B" for anything else.
								if (type.equals("0")) {
									listData.get(k).put("cate", "A");
								} else {
									listData.get(k).put("cate", "B");
								}
							}
							// For example, 4 rows from the server gain 2 blank ones and the table
							// shows rows 1 to 6; with 6 or more rows nothing is added.
							if (listData.size() < 6) {
								// 不足6行时补空行
								int missing = 6 - listData.size();
								for (int k = 0; k < missing; k++) {
									Map<String, Object> data = new HashMap<String, Object>();
									data.put("time", "");
									data.put("value", "");
									data.put("temp", "");
									if (type.equals("0")) {
										data.put("cate", "");
									} else {
										data.put("cate", "");
									}
									listData.add(data);
								}
							}
							// addtitle must come first because it clears llBiao, while addViews
							// only appends.
							addtitle();
							addViews();
						} else {
							// An empty retval gives a header and ten blank rows.
							listData = new ArrayList<Map<String,Object>>();
							addtitle();
							addViewsBrank();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					stopProgressDialog();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error leaves the current table in place and only closes the dialog.
				System.out.println("获得数据失败");
				stopProgressDialog();
			}
		});

	}

	/**
	 * 添加表头
	 * */

	public void addtitle() {
		// Opens a dialog with empty text; addViews or addViewsBrank closes it once the rows are
		// in.
		startProgressDialog("");
		// Clearing here drops the previous header and rows, so each render starts from an empty
		// table.
		llBiao.removeAllViews();

		LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_hor_bg5, null);
		TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
		TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
		TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
		TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
		TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
		List<TextView> list = new ArrayList<TextView>();
		list.add(tv1);
		list.add(tv2);
		list.add(tv3);
		list.add(tv4);
		list.add(tv5);
		// Column headers in order: index, sample time, concentration, temperature, sampling point.
		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				list.get(i).setText("序号");
			} else if (i == 1) {
				list.get(i).setText("采样时间");
			} else if (i == 2) {
				list.get(i).setText("浓度");
			} else if (i == 3) {
				list.get(i).setText("温度");
			} else if (i == 4) {
				list.get(i).setText("采样点");
			}
		}
		View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		// Each row spans the container's width and wraps its height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_item.setGravity(Gravity.CENTER_VERTICAL);
		ll_item.setLayoutParams(params);
		llBiao.addView(ll_item);
	}

	/**
	 * 添加数据--------表格填充数据
	 * */
	public void addViews() {

		if (listTable != null) {
			listTable = null;
		}
		// This is a view over all of listData, not a copy.
		listTable = listData.subList(0, listData.size());

		for (int j = 0; j < listTable.size(); j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_hor_bg5, null);
			TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
			TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
			TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
			TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
			TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
			List<TextView> list = new ArrayList<TextView>();
			list.add(tv1);
			list.add(tv2);
			list.add(tv3);
			list.add(tv4);
			list.add(tv5);
			for (int i = 0; i < 5; i++) {
				if (i == 0) {
					// Row numbers start at 1.
					list.get(i).setText((j + 1) + "");
				} else if (i == 1) {
					String date = "";
					// Blank padding rows skip parsing; a real "time" is in seconds, so 3600, for
					// example, becomes 3,600,000 ms before DateUtil formats it as HH:mm.
					if (!TextUtils.isEmpty(String.valueOf(listTable.get(j).get("time"))))
						date = DateUtil.formatData("HH:mm", Long.parseLong(String.valueOf(listTable.get(j).get("time"))) * 1000);
					list.get(i).setText(date);
				} else if (i == 2) {
					// A non-blank value must parse as a double and is then shown through df; blank
					// padding rows stay empty.
					if (TextUtils.isEmpty(String.valueOf(listTable.get(j).get("value")))) {
						list.get(i).setText("");
					} else {
						list.get(i).setText(df.format(Double.valueOf(String.valueOf(listTable.get(j).get("value")))));
					}
				} else if (i == 3) {
					if (TextUtils.isEmpty(String.valueOf(listTable.get(j).get("temp")))) {
						list.get(i).setText("");
					} else {
						// Temperature is shown as received, with no formatting.
						list.get(i).setText(String.valueOf(listTable.get(j).get("temp")));
					}
				} else if (i == 4) {
					// Shows "A" or "B" for server rows and an empty string for padding rows.
					list.get(i).setText(String.valueOf(listTable.get(j).get("cate")));
				}
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			llBiao.addView(ll_item);
		}
		// Closes the dialog opened by addtitle.
		stopProgressDialog();
	}

	/**
	 * 添加空数据-----表格空数据
	 * */
	public void addViewsBrank() {
		// Always draws ten numbered rows with empty columns, whatever listData holds.
		for (int j = 0; j < 10; j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_hor_bg5, null);
			TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
			TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
			TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
			TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
			TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
			List<TextView> list = new ArrayList<TextView>();
			list.add(tv1);
			list.add(tv2);
			list.add(tv3);
			list.add(tv4);
			list.add(tv5);
			for (int i = 0; i < 5; i++) {
				if (i == 0) {
					list.get(i).setText((j + 1) + "");
				} else if (i == 1) {
					list.get(i).setText("");
				} else if (i == 2) {
					list.get(i).setText("");
				} else if (i == 3) {
					list.get(i).setText("");
				} else if (i == 4) {
					list.get(i).setText("");
				}
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			llBiao.addView(ll_item);
			// stopProgressDialog is called once for each row added.
			stopProgressDialog();
		}
	}

}
