/*
 * Fetches current water-quality readings with a GET that carries c=water, the saved user id and
 * token, and a timestamp fixed at creation. It then shows six pollutant values in mg/L. When done
 * is true, retval.current holds one map per pollutant, and each map's data field goes on a text
 * view; tapping a view copies the bare value into count. When done is false, the server message is
 * toasted and both data layouts are hidden. The progress dialog is closed in both branches.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.adapter.MingXiAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.DateUtil;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SSSJ_XActivity extends BaseActivity implements Response.Listener<JSONObject> {
	
	private MingXiAdapter adapter;
	private ListView lv_content;
	private String timestamp;
	private TextView count;
	private TextView count1;
	private LinearLayout ll_data_bottom;
	private LinearLayout ll_data_top;
	private TextView textview_1;
	private TextView textview_2;
	private TextView textview_3;
	private TextView textview_4;
	private TextView textview_5;
	private TextView textview_6;
	private TextView time;
	String str_response = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sssj);
		setTitleTxt("实时数据");
		setBtnBackEnable();
		// Unix time in seconds, taken once, so every getData call from this instance sends the
		// same value.
		timestamp = System.currentTimeMillis() / 1000 + "";
		getData();
	}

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
	public boolean checkCode(Map<String, Object> map) {
		// Code 103 and any unlisted code both ask for a manual re-login and return false; only 102
		// can return true, through reLogin's result.
		int code = (int) map.get("code");
		// 102：自动重新登录；100、104：不处理；其余：手动重新登录
		if (code == 102) {
			return reLogin();
		} else if (code == 103) {
			reLoginByHand();
			return false;
		} else if (code == 100 || code == 104) {
			return false;
		}
		reLoginByHand();
		return false;

	}

	@Override
	public void onResponse(JSONObject response) {
		str_response = response.toString();
		// Views are looked up on each response rather than in onCreate, so these fields, including
		// the count view the listeners write to, are set only once a reply arrives.
		textview_1 = (TextView) findViewById(R.id.textview_1);
		textview_2 = (TextView) findViewById(R.id.textview_2);
		ll_data_top = (LinearLayout) findViewById(R.id.layout_bottom_k);
		ll_data_bottom = (LinearLayout) findViewById(R.id.ll_data_bottom);
		textview_3 = (TextView) findViewById(R.id.textview_3);
		textview_4 = (TextView) findViewById(R.id.textview_4);
		textview_5 = (TextView) findViewById(R.id.textview_5);
		textview_6 = (TextView) findViewById(R.id.textview_6);
		
		time = (TextView) findViewById(R.id.time);
		count = (TextView) findViewById(R.id.count);
		count1 = (TextView) findViewById(R.id.count1);

		Map<String, Object> hashmap = ParseUtils.toMap(str_response);
		boolean done = (boolean) hashmap.get("done");
		if (!done) {
			ToastUtils.getInstance(SSSJ_XActivity.this).makeText(
					(String) hashmap.get("msg"));
			ll_data_top.setVisibility(View.GONE);
    		ll_data_bottom.setVisibility(View.GONE);
			stopProgressDialog();
		} else {

			// The lookup path is retval -> current -> pollutant key -> data, and each value gets
			// an mg/L suffix.
			Map<String, Object> mapFromMap = Utils.getMapFromMap(
					Utils.getMapFromMap(hashmap, "retval"), "current");
			final Map<String, Object> currentQing = Utils.getMapFromMap(mapFromMap, "cyanogen");
			final Map<String, Object> currentNIE = Utils.getMapFromMap(mapFromMap, "nickel");
			final Map<String, Object> currentXIN = Utils.getMapFromMap(mapFromMap, "zinc");
			final Map<String, Object> currentYANG = Utils.getMapFromMap(mapFromMap, "cod");
			final Map<String, Object> currentTong = Utils.getMapFromMap(mapFromMap, "cu");
			final Map<String, Object> currentGE = Utils.getMapFromMap(mapFromMap, "chromium");
			
			// textview_1 shows zinc, textview_2 cyanogen, textview_3 nickel, textview_4 chromium,
			// textview_5 cu and textview_6 cod; the listeners below use the same pairing.
			Utils.setText(textview_1, currentXIN.get("data").toString()+"mg/L");
			Utils.setText(textview_2, currentQing.get("data").toString()+"mg/L");
			Utils.setText(textview_3, currentNIE.get("data").toString()+"mg/L");
			Utils.setText(textview_4, currentGE.get("data").toString()+"mg/L");
			Utils.setText(textview_5, currentTong.get("data").toString()+"mg/L");
			Utils.setText(textview_6, currentYANG.get("data").toString()+"mg/L");
			
			textview_1.setOnClickListener(new Listener(currentXIN));
			textview_2.setOnClickListener(new Listener(currentQing));
			textview_3.setOnClickListener(new Listener(currentNIE));
			textview_4.setOnClickListener(new Listener(currentGE));
			textview_5.setOnClickListener(new Listener(currentTong));
			textview_6.setOnClickListener(new Listener(currentYANG));
			
			// The displayed sample time is the device clock when the response is handled, not a
			// value from the server.
			String str = DateUtil.parse2String(System.currentTimeMillis());
			time.setText(str);
			count1.setText("采样时间："+str+" 单位:mg/L");
			stopProgressDialog();
		}
	}
	
	/**
	 * Each instance holds one pollutant's map. A click writes its
	 * data without the unit.
	 */
	class Listener implements View.OnClickListener{
		Map<String, Object> measure;
		public Listener(Map<String, Object> measure) {
			this.measure = measure;
		}

		@Override
		public void onClick(View arg0) {
			// All six listeners write to the same count view, so it shows the most recently tapped
			// value.
			Utils.setText(count, measure.get("data").toString());
		}
	}
}
