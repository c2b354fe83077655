/*
 * Shows water-quality history as side-by-side columns and can hand the last response on to
 * SSSJ_XActivity2. onCreate sets timestamp to the current time in seconds and calls getData, which
 * sends a GET with c=water, the stored user id and token, and that timestamp. Picking a date
 * rebuilds timestamp from the chosen day and calls getData again. onResponse keeps the raw JSON in
 * str_response, then clears ll_content and rebuilds it: addtitle adds a column of two-hourly time
 * labels and addViews adds one column per history entry, each tv_width wide.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.adapter.LiShiXiangQingViewAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.CurrentTime;
import com.draderio.utils.DateUtil;
import com.draderio.utils.DensityUtil;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 水质监测-历史查询
 *
 */
public class SZJC_LSCXActivity extends BaseActivity implements View.OnClickListener ,Response.Listener<JSONObject>{
	private Button btn_date;
	protected String time;
	/**时间的时间戳*/
	private String timestamp;
	private LinearLayout ll_content;
	private int tv_width;
	private int width;
	private int height;
	String str_response=null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lscx_activity);
		setTitleTxt("历史数据");
		setBtnBackEnable();
		Button btn_right = (Button) findViewById(R.id.btn_right);
			btn_right.setText("在线数据");
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setOnClickListener(this);
		
		ll_content= (LinearLayout) findViewById(R.id.ll_content);
		
		width = getBaseContext().getResources().getDisplayMetrics().widthPixels;
		// Screen width less 24 dp, split into seven equal columns; with dip2px giving 72 for 24
		// dp, a 1080-pixel screen yields (1080-72)/7 = 144 pixels per column.
		tv_width=(width-DensityUtil.dip2px(this, 24))/7;
		btn_date = (Button) findViewById(R.id.btn_date);
		time = DateUtil.getDate1();
		btn_date.setTag(1);
		btn_date.setText(time);
		btn_date.setOnClickListener(this);
		// Seconds since the epoch as a string, the form getData sends; the date picker later
		// replaces it with the chosen day's value.
		timestamp = System.currentTimeMillis () / 1000 +"";
		getData();
	}

	/**
	 * Each call opens a progress dialog that onResponse closes; this activity is passed as the
	 * Response.Listener, so the reply reaches onResponse.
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
		map.put("timestamp", timestamp);
		request.map = map;
		getServer(request, this, this);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog db = null;
		switch (id) {
		
		case 0:
			// The current date string is split on '-' into year, month and day; the month is
			// lowered by one because DatePickerDialog counts months from 0. Activity.showDialog
			// builds this dialog only on the first call for id 0 and reuses it afterwards.
			String times = CurrentTime.get_Current_Date();
			String[] time = times.split("-");
			Log.e("", time[0] + "年" + time[1] + "月" + time[2] + "日");
			db = new DatePickerDialog(this, onDateSetListener,
					Integer.parseInt(time[0]), Integer.parseInt(time[1])-1,
					Integer.parseInt(time[2]));
			break;

		default:
			db = super.onCreateDialog(id);
		}
		return db;
	}
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Rebuilds the label in 年/月/日 form with the month back in 1-based form; the same
			// string is then parsed by DateUtil.parseLong, so both must agree on this form.
			time = year + "年"+ (monthOfYear + 1) + "月" + dayOfMonth + "日";
			
			btn_date.setText(time);
			Log.e("时间为：", LiShiXiangQingViewAdapter.code + "");
			startProgressDialog("正在加载");
			// Milliseconds to seconds, matching the unit onCreate uses.
			timestamp=DateUtil.parseLong(time)/1000+"";
			getData();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_date:
			showDialog(0);
			break;
		case R.id.btn_right:
			// str_response stays null until the first response has arrived; the online screen
			// needs one to show.
			if (str_response == null) {
				break;
			}
			// Passes the raw text of the last response, whatever its done flag; SSSJ_XActivity2
			// then shows its msg and hides its data when done is false.
			Intent intent=new Intent(this, SSSJ_XActivity2.class);
			intent.putExtra("str_response", str_response);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		// Stored before done is checked, so the online screen gets the newest reply, failed ones
		// included.
		str_response=response.toString();
		Map<String, Object> map = ParseUtils.toMap(response.toString());// 将json字符串转map
		boolean done=(Boolean) map.get("done");
		if (done) {
			Map<String, Object> retvals = Utils.getMapFromMap(map, "retval");
			Map<String, Object> history = Utils.getMapFromMap(retvals, "history");
			List<Map<String, Object>> templist=new ArrayList<Map<String,Object>>();
			// One column per history value, in the key set's iteration order; the keys themselves
			// are dropped.
			Set<String> set = history.keySet();
			for (String string : set) {
				Map<String, Object> newmap = (Map<String, Object>)history.get(string);
				templist.add(newmap);
			}
			// Clearing first keeps a repeat query from appending to the previous day's columns.
			ll_content.removeAllViews();
			addtitle();
			addViews(templist);
			
		}else{
			// When checkCode reports a successful re-login the same request is sent again;
			// otherwise the server's msg is shown.
			if (checkCode(map)) {
				getData();
			}else{
				ToastUtils.getInstance(SZJC_LSCXActivity.this).makeText((String)map.get("msg"));
			}
		}
		stopProgressDialog();
	}
	
	/**水质监测：采样时间*/
	public void addtitle() {
		LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_hor_bg12, null);
		
		
		ImageView iv = (ImageView) ll_item.findViewById(R.id.iv1);
		TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
		TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
		TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
		TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
		TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
		TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
		TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
		TextView tv7 = (TextView) ll_item.findViewById(R.id.tv7);
		TextView tv8 = (TextView) ll_item.findViewById(R.id.tv8);
		TextView tv9 = (TextView) ll_item.findViewById(R.id.tv9);
		TextView tv10 = (TextView) ll_item.findViewById(R.id.tv10);
		TextView tv11 = (TextView) ll_item.findViewById(R.id.tv11);
		TextView tv12 = (TextView) ll_item.findViewById(R.id.tv12);
		
		List<TextView> list=new ArrayList<TextView>();
		list.add(title);
		list.add(tv1);
		list.add(tv2);
		list.add(tv3);
		list.add(tv4);
		list.add(tv5);
		list.add(tv6);
		list.add(tv7);
		list.add(tv8);
		list.add(tv9);
		list.add(tv10);
		list.add(tv11);
		list.add(tv12);
		for (int i = 0; i < list.size(); i++) {
			// The first column's title cell shows the icon instead of text; the other twelve cells
			// are labelled (i-1)*2 hours, so tv1 reads 0:00 and tv12 reads 22:00.
			if (i==0) {
				iv.setVisibility(View.VISIBLE);
			}else{
				list.get(i).setText((i-1)*2+":00");
			}
		}
		//取得ll_content的高
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		
		
		height= ll_content.getMeasuredHeight();
		Log.e("h", h+"");
		// Each column is tv_width wide and fills the container's height.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(tv_width, LinearLayout.LayoutParams.MATCH_PARENT); 
		ll_item.setGravity(Gravity.CENTER_VERTICAL); 
		ll_item.setLayoutParams(params);
		ll_content.addView(ll_item);
	}
	/**将数据添加添加进去*/
	public void addViews(List<Map<String, Object>> templist) {
		for (int j = 0; j < templist.size(); j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_hor_bg12, null);
			
			TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
			TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
			TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
			TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
			TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
			TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
			TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
			TextView tv7 = (TextView) ll_item.findViewById(R.id.tv7);
			TextView tv8 = (TextView) ll_item.findViewById(R.id.tv8);
			TextView tv9 = (TextView) ll_item.findViewById(R.id.tv9);
			TextView tv10 = (TextView) ll_item.findViewById(R.id.tv10);
			TextView tv11 = (TextView) ll_item.findViewById(R.id.tv11);
			TextView tv12 = (TextView) ll_item.findViewById(R.id.tv12);
			
			List<TextView> list=new ArrayList<TextView>();
			list.add(title);
			list.add(tv1);
			list.add(tv2);
			list.add(tv3);
			list.add(tv4);
			list.add(tv5);
			list.add(tv6);
			list.add(tv7);
			list.add(tv8);
			list.add(tv9);
			list.add(tv10);
			list.add(tv11);
			list.add(tv12);
			Map<String, Object> map = templist.get(j);
			// name labels the column in its title cell.
			title.setText(map.get("name").toString());
			// data holds one value per two-hour slot and fills tv1 onward in order; at most twelve
			// fit the twelve cells, and with fewer the remaining cells keep their layout text.
			List<Object> datalist = (List<Object>) map.get("data");
			for (int i = 0; i < datalist.size(); i++) {
				
				list.get(i+1).setText(datalist.get(i).toString());
			}
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(tv_width, LinearLayout.LayoutParams.MATCH_PARENT); 
			ll_item.setGravity(Gravity.CENTER_VERTICAL); 
			ll_item.setLayoutParams(params);
			ll_content.addView(ll_item);
		}
	}
}
