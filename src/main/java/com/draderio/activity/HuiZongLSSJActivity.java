/*
 * Shows a day's history tables for water quality, cost and water volume. On create, and again
 * after each date picked, getData sends a GET with the user id, token and selected date.
 * onResponse parses the reply and, for each of the keys quality_day, cumulative_day and water_day,
 * rebuilds the matching container with addViews. The selected date lives in the field time, which
 * the request, the picker callback and the date button all share. A progress dialog is started
 * before each request and stopped at the end of onResponse.
 */
package com.draderio.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.CurrentTime;
import com.draderio.utils.DateUtil;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

/**
 * Receives each parsed JSON reply from getServer through onResponse.
 */
public class HuiZongLSSJActivity extends BaseActivity implements Response.Listener<JSONObject> {
	private LinearLayout ll_time;
	private LinearLayout ll_content_sz;
	private LinearLayout ll_content_sl;

	private LinearLayout ll_content_yxcb;

	private TextView tvTime;
	
	private RelativeLayout rlBack;
	private Button btn_date;
	private LinearLayout llbot;
	String state = "d";
	/**
	 * Date sent as the time parameter. It starts as DateUtil.getDate() and is replaced by
	 * onDateSet with a year-MM-dd string whose month and day are zero-padded.
	 */
	protected String time;
	/**
	 * Holds the raw reply text from the latest onResponse call.
	 */
	private String src;
	/**
	 * Holds the last list handed to addViews; each matched key in onResponse overwrites it.
	 */
	List<Map<String, Object>> templist=new ArrayList<Map<String, Object>>();
	Set<String> set;
	Map<String, Object>  data;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huizong_lssj);
		initView();
		initialize();
		getData();
	}

	private void initView() {
		
		btn_date = (Button) findViewById(R.id.btn_date);
		tvTime = (TextView) findViewById(R.id.tv_huizong_time);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		// This is the only place time is set before the first request; later values come from the
		// picker.
		time = DateUtil.getDate();
		btn_date.setTag(1);
		btn_date.setText(time);
		setTitleTxt("历史数据");
		btn_date.setText(DateUtil.getDate());
		setBtnBackEnable();
		ll_content_yxcb = (LinearLayout) findViewById(R.id.ll_content_yxcb);
		ll_content_sz = (LinearLayout) findViewById(R.id.ll_content_sz);
		ll_content_sl = (LinearLayout) findViewById(R.id.ll_content_sl);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		// Shown before the first request; onResponse closes it when the reply has been handled.
		startProgressDialog("");
		ll_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id 0 is the case in onCreateDialog that builds the date picker.
				HuiZongLSSJActivity.this.showDialog(0);
			}
		});
		btn_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HuiZongLSSJActivity.this.showDialog(0);
			}
		});


		rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

	}

	/**
	 * Builds the query with user_id, token and the current time, then hands it to getServer with
	 * this activity as listener, so the reply arrives in onResponse.
	 */
	private void getData() {
		// 这里访问接口获取数据，根据接口提供的数据
		// 结构编写解析
		NetRequestConstant nrc = new NetRequestConstant();
		Map<String, String> map = new HashMap<>();
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		map.put("time", time);
		nrc.map = map;
		nrc.setType(HttpRequestType.GET);
		// Request URL is the API base followed by the controller and action query string for the
		// history search.
		nrc.requestUrl = API.BASE_URI.toString() + "c=Summary&a=goHistorySearch".toString();
		this.getServer(nrc, this, this);
	};
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 0: {
				// Splits the current date on "-" and expects year, month and day in that order;
				// fewer parts would make the index lookups below throw.
				String[] times = CurrentTime.get_Current_Date().split("-");
				Log.e("", times[0] + "年" + times[1] + "月" + times[2] + "日");
				// DatePicker months are 0-based, so month 3 from the string becomes 2 here. The
				// picker opens on the current date, not on time.
				dialog = new DatePickerDialog(this, this.onDateSetListener, Integer.parseInt(times[0]), Integer.parseInt(times[1]) - 1, Integer.parseInt(times[2]));
				break;
			}
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	};
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year,
							  int monthOfYear, int dayOfMonth) {
			// Pads to two digits. For example monthOfYear 2 gives "03" and dayOfMonth 5 gives
			// "05", so the date sent has the form year-MM-dd.
			String month=String.valueOf(monthOfYear+1);
			String day=String.valueOf(dayOfMonth);
			 if((monthOfYear+1)<10){
				 month="0"+(monthOfYear+1);
			}
			if(dayOfMonth<10){
				day="0"+(dayOfMonth);
			}
			time = year + "-" + month + "-" + day;
			btn_date.setText(time);
			
			// Each pick refetches the data; onResponse then clears and redraws the three tables.
			startProgressDialog("正在加载");
			getData();
		}
	};
	/**
	 * Clears ll_content first, so a new date replaces the rows. Row 0 is the header, so the loop runs
	 * templist.size() + 1 times.
	 */
	public void addViews(List<Map<String, Object>> templist,
			LinearLayout ll_content) {
		ll_content.removeAllViews();
		int j = 0;
		// j is 0 for the header, and j from 1 to templist.size() maps to templist entry j-1.
		for (j = 0; j < templist.size() + 1; j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_hor_bg12_wid40_new, null);
			RelativeLayout llti = (RelativeLayout) ll_item.findViewById(R.id.ll_title);
			TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
			TextView tv0 = (TextView) ll_item.findViewById(R.id.tv0);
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
			TextView tv13 = (TextView) ll_item.findViewById(R.id.tv13);
			List<TextView> list = new ArrayList<TextView>();
			list.add(tv0);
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
			// The water quality table leaves tv13 out of list and hides it, so its rows have 13
			// cells and the others have 14.
			if (ll_content.getId() != R.id.ll_content_sz) {
				list.add(tv13);
			}else{
				tv13.setVisibility(View.GONE);
			}
			if (j == 0) {
				for (int i = 0; i < list.size(); i++) {
					if (i == 0) {
						switch (ll_content.getId()) {
						case R.id.ll_content_yxcb:
							title.setText("成本/日");
							break;
						case R.id.ll_content_sz:
							title.setText("水质/日");
							break;
						case R.id.ll_content_sl:
							title.setText("水量/日");
							break;
						}
						list.get(i).setText("时间");
					}
					else {
						// Column i shows hour (i-1)*2, so tv1 is 0:00 and tv12 is 22:00. In tables
						// that include tv13 it first gets 24:00.
						list.get(i).setText((i - 1) * 2 + ":00");
					}
				}
				// Overwrites whatever the loop put in tv13 with the summary header.
				tv13.setText("汇总");
				ll_content.addView(ll_item);
			}else {
				// 代表有数据
				Map<String, Object> map = templist.get(j-1);
				llti.setVisibility(View.GONE);
		        tv0.setText(setSysName(map.get("text").toString()));
				// The value entry must be a list of maps, each with a value key; the cast fails
				// otherwise.
				List<Map<String, Object>> datalist=(List<Map<String, Object>>) map.get("value");
				for(int i=0;i<datalist.size();i++){
					// Index 0 repeats the name already set on tv0 from the text key.
					if (i == 0) {
						list.get(i).setText(setSysName(map.get("text").toString()));
					}else {
						// Only even indexes are shown, each in column i/2. For example datalist
						// index 2 goes to tv1 and index 24 goes to tv12. Any exception, such as a
						// null value or a column past the end of list, is dropped, and that cell
						// keeps its inflated text.
						try {
							if(i%2==0){
								Map<String, Object> datamap=datalist.get(i);
								list.get(i/2).setText(datamap.get("value").toString());
							}
						} catch (Exception e) {
						}
						}
					
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_item.setGravity(Gravity.CENTER_VERTICAL);
				ll_item.setLayoutParams(params);
				ll_content.addView(ll_item);
			}
			
		}
		// Adds blank rows until there are seven data rows. For example 3 series give 4 padding
		// rows, and 7 or more give none.
		for (j = 0; j < (7- templist.size()); j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_hor_bg12_wid40_new, null);
			RelativeLayout llti = (RelativeLayout) ll_item.findViewById(R.id.ll_title);
			TextView view = (TextView) ll_item.findViewById(R.id.tv_title);
			TextView tv0 = (TextView) ll_item.findViewById(R.id.tv0);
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
			TextView tv13 = (TextView) ll_item.findViewById(R.id.tv13);
			List<TextView> list = new ArrayList<TextView>();
			list.add(tv0);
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
			
			if (ll_content.getId() != R.id.ll_content_sz) {
				list.add(tv13);
			}else{
				tv13.setVisibility(View.GONE);
			}
			llti.setVisibility(View.GONE);
			// Blanks tv0 to tv12 only; tv13 keeps its layout text.
			for (int i = 0; i < 13; i++) {
				{
					list.get(i).setText(" ");
				}
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			ll_content.addView(ll_item);
		}
	}
	/**
	 * Maps a series name to its display label by prefix, since indexOf(x)==0 means the name starts
	 * with x. For example "LB1" gives 化学沉淀. A name that matches no prefix gives "", and a null
	 * name throws.
	 */
	public String setSysName(String name) {
		String str="";
	
	if(name.indexOf("G")==0){
		str="水质";
}else if(name.indexOf("LA")==0){
	str="纯水";
}else if(name.indexOf("LB")==0){
	str="化学沉淀";
}else if(name.indexOf("LC")==0){
	str="酸碱";
}else if(name.indexOf("LD")==0){
	str="含镍";
}else if(name.indexOf("LE")==0){
	str="氰银";
}else if(name.indexOf("LF")==0){
	str="氰铜";
}else if(name.indexOf("LG")==0){
	str="中水";
}
	// A separate chain, so an N prefix is checked after the G and L prefixes; any match here
	// replaces str.
	if(name.indexOf("NA")==0){
    	str="纯水";
	}else if(name.indexOf("NB")==0){
		str="化学沉淀";
	}else if(name.indexOf("NC")==0){
		str="酸碱";
	}else if(name.indexOf("ND")==0){
		str="含镍";
	}else if(name.indexOf("NE")==0){
		str="氰银";
	}else if(name.indexOf("NF")==0){
		str="氰铜";
	}else if(name.indexOf("NG")==0){
		str="中水";
	}
	return str;
}

	@Override
	public void onResponse(JSONObject jsonObject) {
		src=jsonObject.toString();
		Map<String, Object> map = ParseUtils
				.toMap(jsonObject.toString());
		// The reply must contain a boolean done; a missing key fails when it is unboxed.
		boolean done = (boolean) map.get("done");
		if (!done) {
			// When checkCode returns true, the request is sent again with the same parameters;
			// otherwise the server's msg is shown.
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(this).makeText(
						(String) map.get("msg"));
			}

		} else {
			// retval holds the day lists keyed by table; each key is checked on its own, so the
			// tables are drawn in key-set order and any key that is missing leaves its table as it
			// was.
			data=(Map<String, Object>) map.get("retval");
			Log.i("lssj", "lssj--------data---" + data.toString());
			set=data.keySet();
			for (String string : set) {
				if(string.equals("quality_day")){
					templist=(List<Map<String, Object>>) data.get(string);
					addViews(templist, ll_content_sz);
				}
				if(string.equals("cumulative_day")){
					templist=(List<Map<String, Object>>) data.get(string);
					addViews(templist, ll_content_yxcb);
				}if(string.equals("water_day")){
					templist=(List<Map<String, Object>>) data.get(string);
					addViews(templist, ll_content_sl);
				}
			}
			}
		// Runs after both branches, closing the dialog opened in initView or onDateSet.
		stopProgressDialog();
	}

	/**
	 * Draws a header row and seven rows with fixed labels, filling hour cells from a fixed list of
	 * strings instead of reading templist.
	 */
	public void addViewsFake(List<Map<String, Object>> templist,
			LinearLayout ll_content) {
		ll_content.removeAllViews();
		int j = 0;
		// Number of hour columns filled so far today. For example at 14:00 size is 8, so columns 1
		// to 8 (0:00 to 14:00) are filled and columns 9 to 12 take the branch below.
		int size=new Date().getHours()/2+1;
		String date=DateUtil.getDate();
		for (j = 0; j < 8; j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_hor_bg12_wid40_new, null);
			RelativeLayout llti = (RelativeLayout) ll_item.findViewById(R.id.ll_title);
			TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
			TextView tv0 = (TextView) ll_item.findViewById(R.id.tv0);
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
			TextView tv13 = (TextView) ll_item.findViewById(R.id.tv13);
			List<TextView> list = new ArrayList<TextView>();
			list.add(tv0);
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
			if (ll_content.getId() != R.id.ll_content_sz) {
				list.add(tv13);
			}else{
				tv13.setVisibility(View.GONE);
			}
			if (j == 0) {
				switch (ll_content.getId()) {
					case R.id.ll_content_yxcb:
						title.setText("成本/日");
						break;
					case R.id.ll_content_sz:
						title.setText("水质/日");
						break;
					case R.id.ll_content_sl:
						title.setText("水量/日");
						break;
				}
				// 第一行显示表头
				for (int i = 0; i <14; i++) {
					if (i == 0) {
						list.get(i).setText("时间");
					} else if (i == 13) {
						list.get(i).setText("汇总");
					} else {
						list.get(i).setText((i - 1) * 2 + ":00");
					}
				}
			} else {
					llti.setVisibility(View.GONE);
				for (int i = 0; i <14; i++) {
				
						if (i == 0) {
							if (j == 1) {
								list.get(i).setText("纯水");
							} else if (j == 2) {
								list.get(i).setText("化学沉淀");
							} else if (j == 3) {
								list.get(i).setText("酸碱");
							} else if (j == 4) {
								list.get(i).setText("含镍");
							} else if (j == 5) {
								list.get(i).setText("氰银");
							} else if (j == 6) {
								list.get(i).setText("氰铜");
							} else if (j == 7) {
								list.get(i).setText("中水部分");
							}
					}else if (i == 13) {
							list.get(i).setText("");
						} 
						else if(i>size){
							// When the shown date is today, columns past the current hour stay
							// empty.
							if(date.equals(time)){
								list.get(i).setText("");
							}else{
								String[] string={"0.01","0.01","0.02","0.05","0.08","0.07","0.09","0"};
								// Every Random here is seeded with 7, so each of these cells gets
								// the same first draw; nextInt(7) picks an index from 0 to 6.
								Random random=new Random(string.length-1);
								list.get(i).setText(string[random.nextInt(string.length-1)]);
							}
						}else {
						String[] string={"0.01","0.01","0.02","0.05","0.08","0.07","0.09","0"};
						Random random=new Random(string.length-1);
						list.get(i).setText(string[random.nextInt(string.length-1)]);
						}
				}
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			ll_content.addView(ll_item);

		}
	}

	/**
	 * Like addViewsFake, but with tv13 hidden in every table, 13 cells per row and row labels
	 * taken from a fixed set of series names.
	 */
	public void addViewsMid(List<Map<String, Object>> templist,
			LinearLayout ll_content) {
		ll_content.removeAllViews();
		int j = 0;
		// Same column cutoff as addViewsFake: hour 14 gives size 8, so columns from 16:00 on take
		// the branch at the i>size check.
		int size=new Date().getHours()/2+1;
		String date=DateUtil.getDate();
		for (j = 0; j < 8; j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_hor_bg12_wid40_new, null);
			RelativeLayout llti = (RelativeLayout) ll_item.findViewById(R.id.ll_title);
			LinearLayout layout=(LinearLayout) ll_item.findViewById(R.id.ll_other);
			TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
			TextView tv0 = (TextView) ll_item.findViewById(R.id.tv0);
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
			TextView tv13 = (TextView) ll_item.findViewById(R.id.tv13);
			List<TextView> list = new ArrayList<TextView>();
			list.add(tv0);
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

			tv13.setVisibility(View.GONE);
			if (j == 0) {
				switch (ll_content.getId()) {
					case R.id.ll_content_yxcb:
						title.setText("成本/日");
						break;
					case R.id.ll_content_sz:
						title.setText("水质/日");
						break;
					case R.id.ll_content_sl:
						title.setText("水量/日");
						break;
				}
				// 第一行显示表头
				for (int i = 0; i <13; i++) {
					if (i == 0) {
						list.get(i).setText("时间");
					} else {
						list.get(i).setText((i - 1) * 2 + ":00");
					}
				}
			} else {
				llti.setVisibility(View.GONE);
				// Only tv0 to tv12 are set, matching the 13 views held in list.
				for (int i = 0; i <13; i++) {
					if (i == 0) {
						if (j == 1) {
							list.get(i).setText("综合-总镍A");
						} else if (j == 2) {
							list.get(i).setText("综合-总镍B");
						} else if (j == 3) {
							list.get(i).setText("综合-六价铬A");
						} else if (j == 4) {
							list.get(i).setText("综合-六价铬B");
						} else if (j == 5) {
							list.get(i).setText("综合-总铬A");
						} else if (j == 6) {
							list.get(i).setText("综合-总铬A");
						} else if (j == 7) {
							list.get(i).setText("镍-总镍A");
						} 
					}else if(i>size){
						if(date.equals(time)){
							list.get(i).setText("");
						}else{
							String[] string={"0.01","0.01","0.02","0.05","0.08","0.07","0.09","0"};
							Random random=new Random(string.length-1);
							list.get(i).setText(string[random.nextInt(string.length-1)]);
						}
					}
						else{
						String[] string={"0.001","0.001","0.002","0.056","0.028","0.037","0.009","0.043","0.052"};
						// Unseeded, so values vary between calls. The index ranges from 0 to 7 of
						// the 9 entries.
						Random random=new Random();
						list.get(i).setText(string[random.nextInt(string.length-1)]);
					}
					
				}
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			ll_content.addView(ll_item);

		}
	}

	/**
	 * 获取ll_bot并重置state
	 */
	private void initialize() {
		// Looks up the bottom bar and resets state to "d", the same value it is given where it is
		// declared.
		llbot = (LinearLayout) findViewById(R.id.ll_bot);
		state = "d";
	}

}
