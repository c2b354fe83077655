/*
 * Shows a water-quality monitoring screen. On create it requests a device list for the current
 * category and fills the bottom grid from it. It writes the first device's reading into the
 * header, then requests that device's table rows and draws a title row plus up to six data rows
 * into llBiao. Clicking a grid item repeats the header and table steps for that device. The two
 * category tabs change type and reload everything, and the history label opens another screen with
 * the current id and type. The methods share type, id, listBot, listData and hasData, and every
 * table redraw must call addtitle first, because addtitle empties the container that the row
 * builders append to.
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
import com.draderio.R;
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
 * 水质监测-新
 * 
 */
public class ShuiZhiJianZeNewActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<JSONObject> {

	/**
	 * The pattern keeps exactly three decimals and at least one integer digit, so 2.5 shows as
	 * "2.500" and 0.12345 as "0.123".
	 */
	private DecimalFormat df;
	private TextView tv_szjc_new_msg_title,// 标题，包括租户名，设备名称，当前时间
			tv_szjc_new_msg_size, // 浓度
			tv_szjc_new_msg_unit, // 单位
			tv_szjc_new_msg_cate1, // 分类1
			tv_szjc_new_msg_cate2, // 分类2
			tv_szjc_new_msg_time, // 当前时间
			text_title_lishi; // 历史纪录
	/**
	 * "0" or "1", set by the two category tabs; sent with the list request and the table request.
	 */
	private String type = "0";
	private Button btnSzjc;
	private GridView gvSzjc;
	private LinearLayout llBiao;
	// 底部数据列表
	private List<Map<String, Object>> listBot;
	private SZJCNewAdapter listBotAdapter;
	// 数据列表
	private List<Map<String, Object>> listData;
	// 显示列表数据
	private List<Map<String, Object>> listTable = new ArrayList<>();
	private String title;
	/**
	 * The device whose table is shown. It is set from the first list row on success or from the
	 * clicked grid item, and it stays null until one of those happens, so the history screen can
	 * receive null.
	 */
	private String id;
	// 是否有数据
	private boolean hasData = true;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shuizhijiance_new);
		setTitleTxt("水质监测");
		// init must run first because the list response writes into the views that init looks up.
		init();
		getData();
	}

	// 初始化
	private void init() {
		llBiao = (LinearLayout) findViewById(R.id.ll_szjc_new_biao);
		text_title_lishi = (TextView) findViewById(R.id.text_title_lishi);
		btnSzjc = (Button) findViewById(R.id.btn_szjc_back);
		gvSzjc = (GridView) findViewById(R.id.gv_szjc);
		tv_szjc_new_msg_title = (TextView) findViewById(R.id.tv_szjc_new_msg_title);
		tv_szjc_new_msg_size = (TextView) findViewById(R.id.tv_szjc_new_msg_size);
		tv_szjc_new_msg_unit = (TextView) findViewById(R.id.tv_szjc_new_msg_unit);
		tv_szjc_new_msg_cate1 = (TextView) findViewById(R.id.tv_szjc_new_msg_cate1);
		tv_szjc_new_msg_cate2 = (TextView) findViewById(R.id.tv_szjc_new_msg_cate2);
		tv_szjc_new_msg_time = (TextView) findViewById(R.id.tv_szjc_new_msg_time);

		text_title_lishi.setOnClickListener(this);
		btnSzjc.setOnClickListener(this);
		tv_szjc_new_msg_cate1.setOnClickListener(this);
		tv_szjc_new_msg_cate2.setOnClickListener(this);
		// 标题，租户名
		title = getIntent().getStringExtra("title");
		// A missing or empty "title" extra falls back to a fixed name, so the header never begins
		// with "null".
		if (TextUtils.isEmpty(title)) {
			title = "示例公司";
		}
		Log.e("zxjc", "title----getStringExtra-------" + title);
		df = new DecimalFormat("######0.000");
		gvSzjc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 确定是否有数据（有数据才可以点击进入）
				if (hasData) {
					// position indexes listBot directly, which works because the grid adapter is
					// built from that same list.
					ShuiZhiJianZeNewActivity.this.id = String.valueOf(listBot
							.get(position).get("id"));
					getTableData(ShuiZhiJianZeNewActivity.this.id);
					Log.e("zxjc", "title-----------" + title);
					tv_szjc_new_msg_title.setText(title + "+在线监测"
							+ listBot.get(position).get("dev_name") + "  "
							+ DateUtil.getDate1());
					// The value goes through String.valueOf and Double.valueOf before formatting,
					// so a reading of 7.2 appears as "7.200".
					tv_szjc_new_msg_size.setText(df.format(Double
							.valueOf(String
							        .valueOf(listBot.get(position).get("value")))));
					tv_szjc_new_msg_time.setText("采样时间：" + DateUtil.getDate2());
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_szjc_back:
			this.finish();
			break;
		// 历史纪录
		case R.id.text_title_lishi:
			Intent intent = new Intent(ShuiZhiJianZeNewActivity.this,
					ShuiZhiJianZeNew_LSCXActivity.class);
			// id is whichever device was last loaded or clicked, and it is null if no list has
			// loaded yet.
			intent.putExtra("id", id);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		// 分类1
		case R.id.tv_szjc_new_msg_cate1:
			// Switching tabs reloads the list, and on success that reloads the table for the new
			// first device as well.
			type = "0";
			getData();
			break;
		// 分类2
		case R.id.tv_szjc_new_msg_cate2:
			type = "1";
			getData();
			break;
		}
	}

	/********************* 获取底部数据列表 **********************/
	public void getData() {
		// The dialog is closed by the failure branch, by the table drawing, or by the table
		// request's error paths.
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString()
				+ "c=water&a=waterData&"
				+ "XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=YOUR_API_KEY";// 设置网址
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		request.map = map;// 设置参数
		// The result comes back in this activity's onResponse.
		getServer(request, this, this);
	}

	/********************* 水质检测表数据返回处理 **********************/
	@Override
	public void onResponse(JSONObject response) {
		// The parsed map supplies "done", "msg" and "retval" to both branches.
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		// 是否成功
		boolean done = (boolean) map.get("done");
		Log.i("szjc", "szjc-----response----" + response.toString());
		if (!done) {
			//未成功(列表数据获取失败)
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(ShuiZhiJianZeNewActivity.this)
						.makeText((String) map.get("msg"));
				stopProgressDialog();
			}
			// Placeholder rows have no "id" or "value", so this flag keeps grid clicks from
			// reading them until a successful list sets it again; only the click handler checks it.
			hasData = false;
			// 表上半部（6条空数据）
			listData = new ArrayList<Map<String, Object>>();
			// listData has just been created empty, so this always adds six rows whose fields are
			// all blank.
			if (listData.size() < 6) {
				for (int i = 0; i < 6; i++) {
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
			// addtitle clears llBiao and adds the header row; addViewsBrank then appends six
			// numbered empty rows and closes the dialog.
			addtitle();
			addViewsBrank();
			// 底部横排数据
			listBot = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < 6; i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("s_t_r", "无");
				item.put("dev_name", "暂无数据");
				listBot.add(item);
			}
			// The grid shows six "暂无数据" tiles, and hasData being false stops clicks on them.
			listBotAdapter = new SZJCNewAdapter(this, listBot);
			gvSzjc.setAdapter(listBotAdapter);
		} else {
			// 获取成功
			try {
				// The old list is cleared only when the new retval has rows and an old list
				// exists. It is replaced in either case.
				if (Utils.getListFromMap(map, "retval").size() > 0
						&& listBot != null) {
					listBot.clear();
				}
				listBot = Utils.getListFromMap(map, "retval");
				hasData = true;
				Log.e("szjc", "listBot------size----" + listBot.size());
				listBotAdapter = new SZJCNewAdapter(this, listBot);
				gvSzjc.setAdapter(listBotAdapter);
					// 表上半部（6条数据）
					Log.e("zxjc", "title----onResponse-------"+title);
					// An empty retval makes get(0) throw here; the catch below draws the blank table,
					// which also closes the dialog.
					tv_szjc_new_msg_title.setText(title + "+在线监测"
							+ listBot.get(0).get("dev_name") + "  "
							+ DateUtil.getDate1());
					tv_szjc_new_msg_size.setText(df.format(Double
							.valueOf(String.valueOf(listBot.get(0).get("value")))));
					tv_szjc_new_msg_time.setText("采样时间：" + DateUtil.getDate2());
					// Storing the first device's id gives the history button a target without
					// needing a grid click.
					this.id = String.valueOf(listBot.get(0).get("id"));
					getTableData(String.valueOf(listBot.get(0).get("id")));
			} catch (Exception e) {
				e.printStackTrace();
				addtitle();
				addViewsBrank();
			}
		}
	}

	/*********************
	 * 获取表数据(根据id)，6条
	 * 
	 **********************/

	private void getTableData(String id) {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		// As in getData, type is sent in the parameter map with id, user_id and token.
		request.requestUrl = API.BASE_URI
				+ "c=water&a=getStatic&"
				+ "XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=YOUR_API_KEY"
						.toString();// 设置网址
		HashMap<String, String> map = new HashMap<String, String>();
		// type is sent as well, so the table rows match the selected tab.
		map.put("type", type);
		map.put("id", id);
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		request.map = map;// 设置参数
		getServer(request, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.i("SZJC", "SZJC----TABLE----response--" + response);
				try {
					// getBoolean throws JSONException when "done" is missing, and the catch only
					// closes the dialog.
					boolean done = response.getBoolean("done");
					Map<String, Object> map = ParseUtils.toMap(response
							.toString());
					if (!done) {
						// 错误
						ToastUtils.getInstance(
								ShuiZhiJianZeNewActivity.this).makeText(
								response.getString("msg"));
						stopProgressDialog();
					} else {
						// 表上半部（6条数据）
						// 获取成功
						if (listData != null) {
							// Clearing the old list and then replacing it means any earlier
							// listTable slice of it is emptied too.
							listData.clear();
						}
						listData = Utils.getListFromMap(map, "retval");
						Log.e("szjc", "listData--" + listData.toString());
						Log.e("szjc", "retval--"
								+ Utils.getListFromMap(map, "retval")
										.toString());
						// Each returned row gets "cate" set to "A" for type "0" and "B" otherwise,
						// and that value fills the last column.
						if (listData.size() > 0) {
							Log.e("szjc", "listData----!= null");
							for (int i = 0; i < listData.size(); i++) {
								if (type.equals("0")) {
									listData.get(i).put("cate", "A");
								} else {
									listData.get(i).put("cate", "B");

								}
							}
							// Short lists are padded with blank rows; for example, 4 rows gives
							// missing = 2, so rows 5 and 6 are blank. The table therefore always
							// has at least six rows.
							if (listData.size() < 6) {
								// 补足到6行
								int missing = 6 - listData.size();
								for (int i = 0; i < missing; i++) {
									Map<String, Object> data = new HashMap<String, Object>();
									data.put("time", "");//没有获取到时，置空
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
							addtitle();
							addViews();
						} else {
							// An empty retval draws the same blank table that the failure paths
							// use.
							listData = new ArrayList<Map<String, Object>>();
							Log.e("szjc", "listData----== null");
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
				// A network error only logs and closes the dialog, so the table keeps whatever it
				// showed before.
				System.out.println("获得数据失败");
				stopProgressDialog();
			}
		});
	}
	// 添加标题
	public void addtitle() {
		// addtitle opens a dialog and empties the container. Each caller then calls addViews or
		// addViewsBrank, which close it again; addViews is reached only with a nonempty list, so
		// its loop runs at least once.
		startProgressDialog("");
		llBiao.removeAllViews();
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
		// The five columns are, in order: index, sampling time, concentration, temperature and
		// sampling point.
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
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_item.setGravity(Gravity.CENTER_VERTICAL);
		ll_item.setLayoutParams(params);
		llBiao.addView(ll_item);
	}
	// 表数据，最多显示最后6条
	public void addViews() {
		// listTable is only reassigned below, so nulling it first changes nothing that is read
		// later.
		if (listTable != null) {
			listTable = null;
		}
		if (listData.size() > 6) {
			// subList shows the newest tail of the list; for example, 9 rows shows indexes 3 to 8
			// as rows 1 to 6.
			listTable = listData.subList(listData.size() - 6, listData.size());
		} else {
			listTable = listData;
		}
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
					// Row numbers restart at 1 for the slice being shown, not for the full list.
					list.get(i).setText((j + 1) + "");
				} else if (i == 1) {
					String date = "";
					// "time" is treated as epoch seconds, multiplied by 1000 to get milliseconds
					// and shown as HH:mm. Padded rows hold "" and are left blank.
					if (!TextUtils.isEmpty(String.valueOf(listTable.get(j).get(
							"time")))) {
						date = DateUtil.formatData("HH:mm", Long
								.parseLong(String.valueOf(listTable.get(j).get(
										"time"))) * 1000);
					}
					list.get(i).setText(date);
				} else if (i == 2) {
					
					// Blank padded values stay empty, and other values are formatted with df to
					// three decimals.
					if(TextUtils.isEmpty(String.valueOf(listTable.get(j).get(
							"value")))){
						list.get(i).setText("");
					}else{
						list.get(i).setText(df.format(Double.valueOf(String.valueOf(listTable.get(j).get(
								"value")))));
					}
				} else if (i == 3) {
					if (TextUtils.isEmpty(String.valueOf(listTable.get(j).get(
							"temp")))) {
						list.get(i).setText("");
					} else {
						list.get(i).setText(
								String.valueOf(listTable.get(j).get("temp")));
					}
				} else if (i == 4) {
					// This shows "A" or "B" for fetched rows and an empty string for padding.
					list.get(i).setText(
							String.valueOf(listTable.get(j).get("cate")));
				}
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			llBiao.addView(ll_item);
			// This runs once per row; the dialog is already closed after the first row.
			stopProgressDialog();
		}

	}
	// 添加空白表格（暂无任何数据）
	public void addViewsBrank() {
		// Always draws six rows numbered 1 to 6 with the other four cells empty. It does not read
		// listData.
		for (int j = 0; j < 6; j++) {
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
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			llBiao.addView(ll_item);
			// This closes the dialog opened by addtitle, once per row as in addViews.
			stopProgressDialog();
		}
	}
}
