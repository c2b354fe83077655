/*
 * Shows a history screen for six wastewater categories. A grid picks the category, and a date
 * button picks the day. Each pick clears the table container and rebuilds it: addtitle adds one
 * header row, then addViews adds nine body rows. The table cells come from fixed labels and from
 * values drawn at random from a short list; none of them are read from the server. getData
 * requests the server with the stored user id and token, and onResponse only acts on failure
 * replies, either retrying or showing the reply's message.
 */
package com.draderio.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.adapter.YXCBNewAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.CurrentTime;
import com.draderio.utils.DateUtil;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class YXCBNew_LSCXActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<JSONObject> {

	private TextView text_title_lishi, tvYxcbTitle;
	private Button btnSzjc, btnSearch,
			btn_date;
	/**
	 * Holds the selected day as year-month-day with zero-padded month and day. It starts from
	 * DateUtil.getDate() and is replaced in onDateSet.
	 */
	protected String time;
	/**
	 * llBiao is the table container that every rebuild empties and refills; llTime is a tappable
	 * area that opens the date picker.
	 */
	private LinearLayout llBiao, llTime;
	private GridView gvSzjc;
	private List<Map<String, Object>> listBot;
	private YXCBNewAdapter listBotAdapter;
	/**
	 * The grid cells and the title shown on a grid click both index into this array, so its order
	 * must match the adapter list that addBot builds from it.
	 */
	String[] bot = new String[] { "含铜废水", "含锌废水", "含镍废水", "含铬废水", "含银废水",
			"综合废水" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yxcb_new);
		setTitleTxt("历史记录");
		init();
		// addBot must run after init, because it sets the adapter on the grid that init looks up.
		addBot();
		// The first table is built here, and each later rebuild calls removeAllViews before these
		// two calls so rows do not pile up.
		addtitle();
		addViews();
	}

	private void init() {
		llBiao = (LinearLayout) findViewById(R.id.ll_yxcb_new_biao);
		llTime = (LinearLayout) findViewById(R.id.ll_time);
		text_title_lishi = (TextView) findViewById(R.id.text_title_lishi);
		tvYxcbTitle = (TextView) findViewById(R.id.tv_yxcb_title);
		btnSzjc = (Button) findViewById(R.id.btn_szjc_back);
		btnSearch = (Button) findViewById(R.id.btn_yxcb_search);
		btn_date = (Button) findViewById(R.id.btn_date);
		gvSzjc = (GridView) findViewById(R.id.gv_yxcb);
		// The date button shows the current day until a date is picked.
		time = DateUtil.getDate();
		// The title link and the search button start hidden.
		text_title_lishi.setVisibility(View.GONE);
		btnSearch.setVisibility(View.GONE);
		btnSzjc.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btn_date.setTag(1);
		btn_date.setText(time);
		btn_date.setText(DateUtil.getDate());
		gvSzjc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes bot directly, because addBot added one grid item per bot entry
				// in the same order. The table is then emptied and rebuilt under the new title.
				llBiao.removeAllViews();
				tvYxcbTitle.setText(bot[position]);
				addtitle();
				addViews();
			}
		});
		llTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the time area and the date button open managed dialog 0, which
				// onCreateDialog builds. The framework reuses that dialog on later shows, so its
				// starting date is set only once.
				showDialog(0);
			}
		});
		btn_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener among the ids handled here; it closes the
		// activity.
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
	 * Sends a GET to the base URI with "c" set to "water" plus the stored user id and token. The
	 * reply arrives in onResponse.
	 */
	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "water");
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		request.map = map;
		getServer(request, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		Map<String, Object> data = ParseUtils.toMap(response.toString());
		// The reply must carry a boolean "done"; the cast unboxes it, so a missing value fails
		// here.
		boolean done = (Boolean) data.get("done");
		if (!done) {
			// checkCode decides whether the request should be repeated. When it should not, the
			// server's "msg" is shown instead.
			boolean retry = checkCode(data);
			if (retry) {
				getData();
			} else {
				String msg = (String) data.get("msg");
				ToastUtils.getInstance(this).makeText(msg);
			}
		}
		// The dialog is closed on every reply. After a retry, getData has already opened a new
		// one.
		stopProgressDialog();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			String date = CurrentTime.get_Current_Date();
			// The current date string is split on dashes, and each of the first three parts must
			// parse as an integer.
			String timedate[] = date.split("-");
			Log.e("", timedate[0] + "年" + timedate[1] + "月" + timedate[2]
					+ "日");
			// DatePickerDialog counts months from zero, so the month is reduced by one: a month
			// part of "03" becomes 2.
			dialog = new DatePickerDialog(this, onDateSetListener,
					Integer.parseInt(timedate[0]),
					Integer.parseInt(timedate[1]) - 1,
					Integer.parseInt(timedate[2]));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Turns the picked date back into padded text and rebuilds the table. Example: monthOfYear 2
	 * and dayOfMonth 9 give month "03" and day "09", so time becomes year + "-03-09".
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String month = String.valueOf(monthOfYear+1);
			String day = String.valueOf(dayOfMonth);
			if ((monthOfYear+1) < 10)
				month = "0" + (monthOfYear+1);
			if (dayOfMonth < 10)
				day = "0" + dayOfMonth;
			time = year + "-" + month + "-" + day;
			btn_date.setText(time);
			Log.e("yxcb", "onDateSetListener-----------------");
			llBiao.removeAllViews();
			addtitle();
			addViews();
		}
	};

	/**
	 * Builds six grid entries, one per bot name, with empty "system" and "dev_name" values, and
	 * binds them to the grid through YXCBNewAdapter.
	 */
	private void addBot() {
		listBot = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 6; i++) {
			Map<String, Object> mapBot = new HashMap<String, Object>();
			mapBot.put("system", "");
			mapBot.put("name", bot[i]);
			mapBot.put("dev_name", "");
			listBot.add(mapBot);
		}
		listBotAdapter = new YXCBNewAdapter(this, listBot);
		gvSzjc.setAdapter(listBotAdapter);
	}

	/**
	 * 遍历添加table标题
	 */
	public void addtitle() {
		// The header row uses seven cells but labels only the first six; the seventh is hidden.
		LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.item_yxcb_bg7, null);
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
		tv7.setVisibility(View.GONE);
		// Cell i gets the label at its position: i 0 gets "9.15" and i 5 gets "9.20".
		for (int i = 0; i < 6; i++) {
			if (i == 0) {
				list.get(i).setText("9.15");
			} else if (i == 1) {
				list.get(i).setText("9.16");
			} else if (i == 2) {
				list.get(i).setText("9.17");
			} else if (i == 3) {
				list.get(i).setText("9.18");
			} else if (i == 4) {
				list.get(i).setText("9.19");
			} else if (i == 5) {
				list.get(i).setText("9.20");
			}
		}
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// The row spans the container's width and takes its own content height.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll_item.setGravity(Gravity.CENTER_VERTICAL);
		ll_item.setLayoutParams(params);
		llBiao.addView(ll_item);
		Log.e("yxcb", "addtitle-----------------");
	}

	/**
	 * 遍历添加表数据
	 */
	public void addViews() {
		Log.e("yxcb", "addViews-----------------");
		// Adds nine rows, j 0 to 8, and each row uses all seven cells. The first cell holds the
		// row label and the rest hold sample values.
		for (int j = 0; j < 9; j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater
					.from(this).inflate(
							R.layout.item_yxcb_bg7_views, null);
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
			// The row image is hidden in every body row.
			iv.setVisibility(View.GONE);
			for (int i = 0; i < 7; i++) {
				if (i == 0) {
					// The label is chosen by row index: j 0 gives "PAC" and j 8 gives "B".
					if (j == 0) {
						list.get(i).setText("PAC");
					}else if (j == 1) {
						list.get(i).setText("PAM");
					}else if (j == 2) {
						list.get(i).setText("酸");
					}else if (j == 3) {
						list.get(i).setText("碱");
					}else if (j == 4) {
						list.get(i).setText("JS-7");
					}else if (j == 5) {
						list.get(i).setText("JS-9");
					}else if (j == 6) {
						list.get(i).setText("次钠");
					}else if (j == 7) {
						list.get(i).setText("A");
					}else if (j == 8) {
						list.get(i).setText("B");
					}else if (j == 9) {
						list.get(i).setText("水量");
					}else if (j == 10) {
						list.get(i).setText("KW/H");
					}

				}else{
					String[] string = new String[]{"0.01","0.01","0.02","0.05","0.08","0.07","0.09","0.00"};
					Random random = new Random();
					// A new Random draws an index from 0 up to length minus 2 into the value list,
					// so each cell can differ on every rebuild.
					list.get(i).setText(string[random.nextInt(string.length-1)]);
				}
			}
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			llBiao.addView(ll_item);
		}
	}

}
