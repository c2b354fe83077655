/*
 * Shows the home screen, whose tile clicks open other activities and whose pager of summary pages
 * is filled from a POST to API.APPDATE. onCreate reads the stored chat token, wires the views in
 * init, optionally connects RongIM, then calls appData. The activity is its own Volley listener,
 * so onResponse builds one fragment per recognised AppBean name and rebinds the pager. Each
 * successful load then calls djs, which calls appData again after 30 seconds. clearFocus and
 * initImg share the six icon fields, and initImg must run first.
 */
package com.draderio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.adapter.MyFragmentPagerAdapter;
import com.draderio.bean.AppBean;
import com.draderio.fragment.FragmentDBPF;
import com.draderio.fragment.FragmentLPF;
import com.draderio.fragment.FragmentZSHY;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.pull.PullJson;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click and both Volley callbacks itself, so appData can pass this for both
 * listeners.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,Response.Listener<JSONObject>, Response.ErrorListener  {

	private RelativeLayout yxcb_layout,sbyx_layout,ysj_layout,szjc_layout,ll_gzsb;
	private LinearLayout ll_jszc;
	private Button btn_logout;
	private ViewPager mPager;//页卡内容
	private MyFragmentPagerAdapter mAdapter;
	private FragmentLPF fglpf;
	private FragmentDBPF fgdbpf;
	private FragmentZSHY fgzshy;
	private ArrayList<Fragment> fragmentsList;
	public FragmentManager fManager;//碎片管理器
	private ImageView sbyx_img,szjc_img,yxcb_img,ysj_img,gzsb_img,jszc_img;
	/**
	 * Chat token read from preferences in onCreate; an empty or null value skips the RongIM
	 * connect.
	 */
	private String token=null;
	/**
	 * Countdown started by djs after each successful load; its finish triggers the next appData
	 * call.
	 */
	private CountDownTimer timer;
	/**
	 * AppBean entries from the latest successful response, replaced on every load.
	 */
	public List<AppBean> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fManager=getSupportFragmentManager();
		getIntent();
		token=SharedPreferencesUtils.getUserTalk(this);
		init();
		appData();
	}

	
	/**
	 * Shows a progress dialog that both callbacks close, then posts user_id and token, both read
	 * from preferences, to BASE_URI plus APPDATE.
	 */
	private void appData(){
		startProgressDialog("正在加载");
		NetRequestConstant request=new NetRequestConstant();
		request.setType(HttpRequestType.POST);
		request.requestUrl=API.BASE_URI+API.APPDATE.toString();
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		request.map=map;
		getServer(request, this, this);
	}


	/**
	 * Binds the six tiles and the logout button to this listener, then loads the tile icons before
	 * any click can reach clearFocus.
	 */
	private void init() {
		mPager=(ViewPager)findViewById(R.id.vPager);
		ll_jszc=(LinearLayout)findViewById(R.id.ll_jszc);
		ll_jszc.setOnClickListener(this);
		ll_gzsb=(RelativeLayout)findViewById(R.id.ll_gzsb);
		ll_gzsb.setOnClickListener(this);
		sbyx_layout=(RelativeLayout)findViewById(R.id.sbyx_layout);
		sbyx_layout.setOnClickListener(this);
		ysj_layout=(RelativeLayout)findViewById(R.id.ysj_layout);
		ysj_layout.setOnClickListener(this);
		yxcb_layout=(RelativeLayout)findViewById(R.id.yxcb_layout);
		yxcb_layout.setOnClickListener(this);
		szjc_layout=(RelativeLayout)findViewById(R.id.szjc_layout);
		szjc_layout.setOnClickListener(this);
		btn_logout=(Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(this);
		initImg();
    if(!TextUtils.isEmpty(token)){
	    reconnect(token);
    }


	}
	/**
	 * Connects RongIM with the stored token; each of the three callback outcomes is only logged,
	 * and a thrown exception is printed rather than rethrown.
	 */
	private  void reconnect(String token){
		try {
			RongIM.connect(token, new  RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					Log.e("info","--onTokenIncorrect---");
				}
				@Override
				public void onSuccess(String userId) {
					Log.e("info","---onSuccess--userId:"+userId);
				}
				@Override
				public void onError(RongIMClient.ErrorCode e) {
					Log.e("info","onError--e:"+e);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new adapter from the current fragmentsList on every call, so each load replaces the
	 * pager contents.
	 */
	private void initViewPager(){
		mAdapter=new MyFragmentPagerAdapter(fManager, fragmentsList);
		mPager.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Sends a broadcast with the "logout" action for any registered receiver, then closes this
		// screen.
		case R.id.btn_logout:
			Intent logout_cast=new Intent("logout");
			sendBroadcast(logout_cast);
		    finish();
			break;
		case R.id.sbyx_layout:
			// Resets all six icons to their "_t" images so only the tapped tile shows its "_f"
			// image.
			clearFocus();
			sbyx_img.setImageResource(R.drawable.sbyx_f);
			startActivity(SBYXActivity.class);
			break;
		case R.id.yxcb_layout:
			clearFocus();
			yxcb_img.setImageResource(R.drawable.yxcb_f);
			startActivity(YXCBActivity.class);
			break;
		case R.id.szjc_layout:
			clearFocus();
			szjc_img.setImageResource(R.drawable.szjc_f);
			startActivity(ShuiZhiJianZeActivity.class);
			break;
		case R.id.ysj_layout:
			clearFocus();
			ysj_img.setImageResource(R.drawable.ysj_f);
			startActivity(SBBYActivity.class);
			break;
		case R.id.ll_gzsb:
			clearFocus();
			gzsb_img.setImageResource(R.drawable.gzsb_f);
			startActivity(GZSBActivity.class);
			break;
		case R.id.ll_jszc:
			clearFocus();
			jszc_img.setImageResource(R.drawable.jszc_f);
			startActivity(JSZCActivity.class);
			break;
		}
	}
	
	
	/**
	 * Shortcut that opens the given activity class from this one with an empty intent.
	 */
	private void startActivity(Class<?> c){
		Intent intent=new Intent(MainActivity.this, c);
		startActivity(intent);
	}


	@Override
	public void onErrorResponse(VolleyError error) {
		// Closes the dialog opened by appData before the base class handles the error.
		stopProgressDialog();
		super.onErrorResponse(error);
	}


	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		// The map form is used by checkCode and for the "msg" text; the JSONObject form gives
		// "done" and "retval".
		Map<String, Object> map=ParseUtils.toMap(response.toString());
		try {
			// The success flag is compared as the string "true", so a missing key throws
			// JSONException into the catch below.
			if(response.getString("done").equals("true")){
				Log.e("response",response.toString());
				if(checkCode(map)){
					appData();
				}
				list=PullJson.getAppData(response.getString("retval"));
				fragmentsList=new ArrayList<Fragment>();
                // Pages follow the server's order and only the names "standard", "zero" and
                // "recycled" get a page; for example, retval [zero, standard] gives pages LPF then
                // DBPF, and an unknown name adds nothing.
                for(int i=0;i<list.size();i++){
                    AppBean bean=list.get(i);
                    if(bean.getName().equals("standard")){
                    	fgdbpf=new FragmentDBPF();
                    	fragmentsList.add(fgdbpf);
                    	fgdbpf.data(bean.getData());
                    }
					if(bean.getName().equals("zero")){
						fglpf=new FragmentLPF();
						fragmentsList.add(fglpf);
						fglpf.data(bean.getData());

					}
					if(bean.getName().equals("recycled")){
						fgzshy=new FragmentZSHY();
						fragmentsList.add(fgzshy);
						fgzshy.data(bean.getData());
					}
                }
				// Runs after the loop so the adapter sees the full page list.
				initViewPager();
				/**30秒后刷新**/
				djs();
			}else{
				// When checkCode accepts the map, the load is retried; otherwise the server's
				// "msg" is shown.
				if(checkCode(map)){
					appData();
				}else
				ToastUtils.getInstance(this).makeText((String)map.get("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON read failure on the response shows a generic connection-failure toast.
			ToastUtils.getInstance(this).makeText("连接服务器失败，请稍后重试！");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Schedules one reload 30 000 ms from now; the 1000 ms ticks do nothing.
	 */
	public void djs(){
		timer=new CountDownTimer(30 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			// isDestroyed needs API level 17, so the NewApi lint check is silenced here.
			@SuppressLint("NewApi")
			@Override
			public void onFinish() {
				// Skips the reload once the activity is destroyed, which stops the refresh chain.
				if(!(isDestroyed())){
					appData();
			}
		
			}
				
		}.start();
	}



	
	/**
	 * Must run before clearFocus or any tile click, since both write to these image views.
	 */
	public void initImg(){
		sbyx_img=(ImageView)findViewById(R.id.sbyx_img);	
		szjc_img=(ImageView)findViewById(R.id.szjc_img);
		yxcb_img=(ImageView)findViewById(R.id.yxcb_img);
		ysj_img=(ImageView)findViewById(R.id.ysj_img);
		gzsb_img=(ImageView)findViewById(R.id.gzsb_img);
		jszc_img=(ImageView)findViewById(R.id.jszc_img);
	}
	
	public void clearFocus(){
		sbyx_img.setImageResource(R.drawable.sbyx_t);
		szjc_img.setImageResource(R.drawable.szjc_t);
		yxcb_img.setImageResource(R.drawable.yxcb_t);
		ysj_img.setImageResource(R.drawable.ysj_t);
		gzsb_img.setImageResource(R.drawable.gzsb_t);
		jszc_img.setImageResource(R.drawable.jszc_t);
	}
	
}
