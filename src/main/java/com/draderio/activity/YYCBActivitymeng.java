/*
 * Loads one of two fragments into the content area based on a pageCode passed in the starting
 * intent (default 1). At startup it posts the stored user id and token to one of two endpoints:
 * FABU for pageCode below 10, APPDATE otherwise. Only replies for pageCode 10 and up are read. On
 * success, the "system" of the first item in "retval" is stored, and then pageCode 10 shows
 * YYCB_First_New_fragment while any higher pageCode shows YYCB_First_fragment.
 */
package com.draderio.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.fragment.FragmentBeng;
import com.draderio.fragment.FragmentFa;
import com.draderio.fragment.FragmentLeiJi;
import com.draderio.fragment.FragmentLiuLiang;
import com.draderio.fragment.FragmentQH;
import com.draderio.fragment.FragmentShuiWei;
import com.draderio.fragment.FragmentXiTong;
import com.draderio.fragment.FragmentYaLi;
import com.draderio.fragment.FragmentYiBiao;
import com.draderio.fragment.SBYX_new_Fragment;
import com.draderio.fragment.YYCB_First_New_fragment;
import com.draderio.fragment.YYCB_First_fragment;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYCBActivitymeng extends BaseActivity implements Response.Listener<JSONObject>,Response.ErrorListener{
	
	private boolean isqh = true;
	private FragmentBeng fgbeng;
	private FragmentYiBiao fgyibiao;
	private FragmentXiTong fgxitong;
	private FragmentShuiWei fgshuiwei;
	private FragmentLeiJi fgleiji;
	private FragmentLiuLiang fgliuliang;
	private FragmentYaLi fgyali;
	private FragmentFa fgfa;
	private YYCB_First_fragment first;
	private YYCB_First_New_fragment fgmingxi;
	
	private SBYX_new_Fragment fgnew;
	private FragmentQH qh;
	/**
	 * Chooses both the endpoint and the fragment. It must be set before getData runs, which is why
	 * onCreate calls initVariable first.
	 */
	private int pageCode = 1;
	
	/**
	 * Holds "a" until a successful reply replaces it with the first retval item's "system".
	 */
	public String system = "a";
	/**
	 * Records the tag last passed to showFragment: 1 or 2.
	 */
	private int position;
	
	private List<String> systemItems = null;
	private List<String> systemKeys = null;
	
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	
	private AlertDialog dialog =null;
	
	private JSONArray array;
	
	private View yunxingBottom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sbyx_meng);
		initVariable();
		getData();
	}
	
	private void initVariable(){
		
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		
		try{
			// Any exception while reading the intent or hiding the bottom bar is caught and
			// ignored, and pageCode then keeps whatever value it had.
			pageCode = getIntent().getIntExtra("pageCode", 1);
			
			yunxingBottom = findViewById(R.id.yunxing_bottom);
			yunxingBottom.setVisibility(View.GONE);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Each case begins a fresh transaction, because a committed one cannot be committed again.
	 * Tags other than 1 and 2 change nothing.
	 */
	private void showFragment(int Tag){
		
		switch(Tag){
		
		case 1 :
			fgmingxi = new YYCB_First_New_fragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.ll_fragment, fgmingxi).commit();
			
			break;
		case 2 :
			first = new YYCB_First_fragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.ll_fragment, first).commit();
			
			break;
		}
	}
	
	private void getData(){
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.POST);
		if(pageCode < 10)
			request.requestUrl = API.BASE_URI + API.FABU.toString();
		else
			request.requestUrl = API.BASE_URI + API.APPDATE.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		request.map = map;
		getServer(request, this, this);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The progress dialog is closed before the base class handles the error.
		stopProgressDialog();
		super.onErrorResponse(error);
	}

	@Override
	public void onResponse(JSONObject response) {
		
		// Every reply closes the dialog; only responses for pageCode 10 and up are read here.
		stopProgressDialog();
		if(pageCode >= 10){
			ParseUtils.toMap(response.toString());
			try {
				
				System.out.println("获得的首页数据》》》"+response.getString("retval"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// Android's getString turns a boolean true into "true", so either form matches. If
				// done is anything else, no fragment is shown.
				if(response.getString("done").equals("true")){
					
					array = response.getJSONArray("retval");
					// An empty retval array makes getJSONObject(0) throw. The catch below then
					// shows the connection-failure toast.
					system = array.getJSONObject(0).getString("system");
					// Example: pageCode 10 sets position 1 and shows the new detail fragment,
					// while pageCode 12 sets position 2.
					if(pageCode == 10){
						position = 1;
						showFragment(position);
					}
					else
					{
						position = 2;
						showFragment(position);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.getInstance(this).makeText("连接服务器失败，请稍后重试！");
			}
		}
	}
	
}
