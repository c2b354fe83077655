/*
 * Shows one device's current reading with an image picked by its numeric type, plus a history list
 * that is padded to at least 12 rows. The launching Intent supplies the title, the device number,
 * the endpoint selector code, the first history rows and the current reading. Tapping the date
 * button opens a date picker. Picking a date POSTs a history request for that day, using the URL
 * template chosen by code, and the reply replaces the list adapter. The fields time, code and
 * number are shared between the picker callback, getData and the re-request in onResponse.
 */
package com.draderio.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.adapter.LiShiXiangQingViewAdapter;
import com.draderio.adapter.YLLSSJAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.CurrentTime;
import com.draderio.utils.DateUtil;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.widget.ScrollViewWithListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史详情
 */
public class LiShiXiangQingActivity extends BaseActivity implements Response.Listener<JSONObject>, Response.ErrorListener{
    private ScrollViewWithListView listview;
    private YLLSSJAdapter adapter;
    /**
     * Initial rows from the "data" extra; init shows them through checkData before any date is
     * picked.
     */
    private List<Object> history;
    private List<Map<String, Object>> newhistory;
    /**
     * Map from the "current" extra: "value" is shown as text and "type" selects the image.
     */
    private Map<String, Object> current;
    private List<Map<String, Object>> newcurrent;
    private TextView text_value, text_title;//实时数据,详情的类型
    private Intent intents;
    private Button btn_date, btn_back;
    private ArrayList<View> listViews;//记录顶部的控件
    private ImageView image;//图片显示
    
    private String flag = "A";//设备的标识位
    /**
     * getData maps 0, 1 and 2 to three different history URL templates.
     */
    private int code = 0;//决定请求哪一个历史数据接口
    /**
     * Substituted into the chosen URL template as the device number.
     */
    private String number = "";//设备编号
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lsxq);
		listViews = new ArrayList<View>();
	    LayoutInflater mInflater = getLayoutInflater();
	    listViews.add(mInflater.inflate(R.layout.activity_top, null));
        listViews.add(mInflater.inflate(R.layout.bottom_listview, null));
        
        btn_back = (Button) findViewById(R.id.btn_back_on);
        btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LiShiXiangQingActivity.this.finish();
			}
		});
        
		init();//初始化
	}
	
	//展示数据的点击事件
	public static ShowClickListener listener;
	public class ShowClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// showDialog routes DATA_PICKER_ID to onCreateDialog, which builds the
			// DatePickerDialog.
			showDialog(DATA_PICKER_ID);
		}
	}
	
	//初始化
	private void init() {
		listener = new ShowClickListener();
		text_title = (TextView) findViewById(R.id.text_title);//顶部的标题
		intents = this.getIntent();
		if(null != intents){
			text_title.setText(intents.getStringExtra("titlename"));
			code = intents.getIntExtra("code", 0);
			number = intents.getStringExtra("number");
			flag = intents.getStringExtra("flag");
			System.out.println("当前页面的code>>>>"+code);
			history = (List<Object>) intents.getSerializableExtra("data");
			current = (Map<String, Object>) intents.getSerializableExtra("current");
		}
		image = (ImageView) findViewById(R.id.xq_image_show);
		text_value = (TextView) findViewById(R.id.text_value);
		int type = 0;
		// If current is null, or "type" is missing or not numeric, the exception is swallowed and
		// type stays 0. No case matches 0, so the image keeps its layout default.
		try {
			text_value.setText(current.get("value") + "");
			type = Integer.parseInt(current.get("type").toString());
		} catch (Exception e) {
		}
		System.out.println("图片显示类型》》》" + type);
		// Types 2 to 5 share one image; only types 1 and 6 also turn the value text black.
		switch (type) {
		case 1:
			image.setImageResource(R.drawable.ph);
			text_value.setTextColor(getResources().getColor(R.color.black));
			break;
		case 2:
			image.setImageResource(R.drawable.orp);
			break;
		case 3:
			image.setImageResource(R.drawable.orp);
			break;
		case 4:
			image.setImageResource(R.drawable.orp);
			break;
		case 5:
			image.setImageResource(R.drawable.orp);
			break;
		case 6:
			image.setImageResource(R.drawable.diandaolv_image);
			text_value.setTextColor(getResources().getColor(R.color.black));
			break;
		case 7:
			image.setImageResource(R.drawable.liuliang);
			break;
		case 8:
			image.setImageResource(R.drawable.yali_image);
			break;
		}
		listview = (ScrollViewWithListView) findViewById(R.id.read_list);
		listview.setTag(2);
		//=======详情======点击时间添加
		btn_date = (Button) findViewById(R.id.btn_date);
		// Today's date is only button text at first; getData is first called from the picker
		// callback, which overwrites time.
		time = DateUtil.getDate1();//初始化显示当天的日期
		btn_date.setTag(1);
		btn_date.setText(time);
		btn_date.setOnClickListener(listener);
        adapter = new YLLSSJAdapter(LiShiXiangQingActivity.this, checkData(history));
        listview.setAdapter(adapter);
	}
	
	//================显示的标志值=======================
    public static final int DATA_PICKER_ID = 1;
    private String time;
    
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATA_PICKER_ID:
			// Expects three dash-separated numeric fields (year, month, day). Month is reduced by
			// one because DatePickerDialog months are zero-based, so month 5 is passed as 4.
			String date = CurrentTime.get_Current_Date();
			String[] dataStr = date.split("-");
			Log.e("", dataStr[0] + "年" + dataStr[1] + "月" + dataStr[2] + "日");
			return new DatePickerDialog(this, onDateSetListener, Integer.parseInt(dataStr[0]), Integer.parseInt(dataStr[1]) -1, Integer.parseInt(dataStr[2]));
		}
		return super.onCreateDialog(id);
	}
	
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			// monthOfYear + 1 converts back to a 1-based month. The same string is shown on the
			// button and parsed by DateUtil.parseLong; that value divided by 1000 becomes the
			// timestamp.
			time = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
			System.out.println("选择的时间为"+DateUtil.parseLong(time)/1000L);
			btn_date.setText(time);
			Log.e("时间为：", LiShiXiangQingViewAdapter.code+"");
			//================设置历史详情===============
			startProgressDialog("正在加载");
			getData(SharedPreferencesUtils.getUserId(LiShiXiangQingActivity.this), SharedPreferencesUtils.getUserToken(LiShiXiangQingActivity.this), DateUtil.parseLong(time)/1000L + "");//按所选日期请求历史数据
		}
	};
	
	//==============历史数据===============
	
	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		Log.e("+++++++++=", response.toString());
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// When the server reports failure, checkCode decides: if it returns true, the same day
			// is requested again using the stored time; otherwise the server's "msg" is toasted.
			if (checkCode(map)) {
				getData(SharedPreferencesUtils.getUserId(LiShiXiangQingActivity.this), SharedPreferencesUtils.getUserToken(LiShiXiangQingActivity.this), DateUtil.parseLong(time)/1000L + "");
			} else {
				ToastUtils.getInstance(LiShiXiangQingActivity.this).makeText((String) map.get("msg"));
			}
		} else {//获取数据成功
			JSONArray array;
			try {
				// Each element of "retval" is copied into a list, padded by checkData and shown
				// through a new adapter. The adapter field keeps the first one.
				array = response.getJSONArray("retval");
				List<Object> historyList = new ArrayList<Object>();
				for (int i = 0; i < array.length(); i++) {
					historyList.add(array.get(i));
				}
				YLLSSJAdapter adapter = new YLLSSJAdapter(LiShiXiangQingActivity.this, checkData(historyList));
				listview.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		stopProgressDialog();
		ToastUtils.getInstance(LiShiXiangQingActivity.this).makeText("连接服务器失败，请稍后重试！");
	}
	
	
	/**
     * 
     * @param userid     用户标识
     * @param token         验证码
     * @param timestamp        时间
     */
	public void getData(String userid, String token, String timestamp) {
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.POST);
		// The placeholder tokens in each template are replaced by the device number and the
		// timestamp. The timestamp is also sent in the POST body.
		switch (code) {
		case 0:
			request.requestUrl = API.BASE_URI + API.SEARCHHISTORY.toString().replace("devnum", number).replace("daytime", timestamp);
			break;
		case 1:
			request.requestUrl = API.BASE_URI + API.SEARCHHISTORY1.toString().replace("devnum1", number).replace("daytime1", timestamp);
			break;
		case 2:
			request.requestUrl = API.BASE_URI + API.SEARCHHISTORY2.toString().replace("devnum2", number).replace("daytime2", timestamp);
			break;
		}
		System.out.println("详情页的number"+number);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", userid);
		map.put("token", token);
		map.put("timestamp", timestamp);
		request.map = map;
		// This activity is passed as both listeners, so results arrive in onResponse or
		// onErrorResponse.
		getServer(request, this, this);
	}
	
	/**
	 * Returns a copy of the list, with empty strings appended until it has 12 entries. For
	 * example, 5 rows get 7 blanks, an empty list becomes 12 blanks, and 12 or more rows are
	 * copied unchanged.
	 */
	public List<Object> checkData(List<Object> list){
		List<Object> templist = new ArrayList<Object>();
		for (int i = 0; i < list.size(); i++) {
			templist.add(list.get(i));
		}
		if(list.size() < 12){//不到12个数据，数据补齐
			int len = 12 - list.size();
			for (int j = 0; j < len; j++) {
				templist.add("");
			}
		}
		return templist;
	}
	
}
