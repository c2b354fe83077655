/*
 * Shows the latest readings for six measures from a JSON response string handed over in the
 * launching Intent. onCreate parses it once. When done is false it toasts msg and hides both data
 * blocks. Otherwise it walks retval.current, writes each measure's data with an mg/L suffix into
 * one of six text views, and gives each view a Listener bound to that measure's map. Tapping a
 * value copies its bare data into count, and checkCode overrides the base class's handling of
 * server result codes.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draderio.adapter.MingXiAdapter;
import com.draderio.utils.DateUtil;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.Map;

public class SSSJ_XActivity2 extends BaseActivity {
	private ListView lv_content;// 内容
	private TextView count,count1,time;
	private MingXiAdapter adapter;
	private TextView textview_1,
	textview_2;
	private LinearLayout ll_data_top,ll_data_bottom;
	private TextView textview_3,
	textview_4,
	textview_5,
	textview_6;
	/**
	 * Raw JSON text as passed by SZJC_LSCXActivity, which stores every response it gets, including
	 * ones where done is false.
	 */
	String str_response=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sssj);
		setTitleTxt("实时数据");
		setBtnBackEnable();
		str_response=getIntent().getStringExtra("str_response");
		textview_1= (TextView) findViewById(R.id.textview_1);
		textview_2= (TextView) findViewById(R.id.textview_2);
		ll_data_top= (LinearLayout) findViewById(R.id.layout_bottom_k);
		ll_data_bottom= (LinearLayout) findViewById(R.id.ll_data_bottom);
		textview_3= (TextView) findViewById(R.id.textview_3);
		textview_4= (TextView) findViewById(R.id.textview_4);
		textview_5= (TextView) findViewById(R.id.textview_5);
		textview_6= (TextView) findViewById(R.id.textview_6);
		time= (TextView) findViewById(R.id.time);
		count = (TextView) findViewById(R.id.count);
		count1 = (TextView) findViewById(R.id.count1);//采样时间
		// The whole screen is filled from this one parse; nothing is fetched here, so the values
		// are those of the launching screen's last response.
		Map<String, Object> hashmap = ParseUtils.toMap(str_response.toString());// 将json字符串转map
		boolean done=(Boolean) hashmap.get("done");
		if (!done) {
				     String msg= (String) hashmap.get("msg");
					ToastUtils.getInstance(SSSJ_XActivity2.this).makeText(msg);
					ll_data_top.setVisibility(View.GONE);
					ll_data_bottom.setVisibility(View.GONE);
		}else{
			Map<String, Object> retvals = Utils.getMapFromMap(hashmap, "retval");
			Map<String, Object> current = Utils.getMapFromMap(retvals, "current");
			// Views and sub-maps are not in the same order: textview_1 shows zinc, 2 cyanogen, 3
			// nickel, 4 chromium, 5 cu and 6 cod.
			Map<String, Object> currentQing = Utils.getMapFromMap(current, "cyanogen");
			Map<String, Object> currentNIE = Utils.getMapFromMap(current, "nickel");
			Map<String, Object> currentXIN = Utils.getMapFromMap(current, "zinc");
			Map<String, Object> currentYANG = Utils.getMapFromMap(current, "cod");
			Map<String, Object> currentTong = Utils.getMapFromMap(current, "cu");
			Map<String, Object> currentGE = Utils.getMapFromMap(current, "chromium");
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
			// The time shown is the device clock when this screen opens, not a time read from the
			// response.
			String str = DateUtil.parse2String(System.currentTimeMillis());
			time.setText(str);
			count1.setText("采样时间："+str+" "+"单位:mg/L");
		}
		
	}
	/**
	 * It holds whichever measure map it was built with.
	 */
	class Listener implements View.OnClickListener{
		
		Map<String, Object> measure;
		public Listener(Map<String, Object> measure) {
			this.measure=measure;
		}
		
		@Override
		public void onClick(View v) {
			// Writes the value without the mg/L suffix, replacing whatever the previous tap put in
			// count.
			Utils.setText(count, measure.get("data").toString());
		}
		
	}
	@Override
	public boolean checkCode(Map<String, Object> hashmap) {
		// Only code 102 can make this return true, and then only if reLogin does; 103 and any code
		// other than 100 or 104 ask for a manual re-login and return false, while 100 and 104 do
		// nothing and return false.
		int code =(Integer) hashmap.get("code");
		boolean isRelog = false; 
		if (code == 102) {
			isRelog  = reLogin();
		}else if (code == 103) {
			reLoginByHand();
		}else if(code == 100||code == 104 ){
		}else {
			reLoginByHand();
		}
		return isRelog;
	}
}
