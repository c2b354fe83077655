/*
 * Shows the intelligent-services screen. On start it requests the intelligent image list from the
 * server and shows it in a fragment. The first tile shows the same images full-screen, and the
 * other tiles and the right title button open other screens. Every request goes to the same base
 * URI with controller and action parameters. One shared response handler chooses what to do with
 * the result from the ISSSO flag, which is set just before each request. A progress dialog starts
 * with each request and closes once the response is handled.
 */
package com.draderio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZNHActivity2 extends BaseActivity implements View.OnClickListener,Response.Listener<JSONObject>{
	private Context context;
	/**
	 * Picks the branch in onResponse: true sends the returned images to the embedded fragment,
	 * false opens them in the image pager. Each getData method sets it right before sending, so
	 * the flag follows the latest request.
	 */
	private boolean ISSSO=true;
	private GridView gv;
	private LinearLayout ll1,ll2,ll3,ll4;
	private Button btn_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhinenghua);
		context = this;
		setTitleTxt("智能化");
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_right = (Button) findViewById(R.id.btn_right);

		btn_right.setVisibility(View.VISIBLE);

		btn_right.setText("申请加入");

		gv = (GridView) findViewById(R.id.gv);

		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll1.setOnClickListener(this);

		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll2.setOnClickListener(this);

		ll3 = (LinearLayout) findViewById(R.id.ll3);
		ll3.setOnClickListener(this);

		ll4 = (LinearLayout) findViewById(R.id.ll4);
		ll4.setOnClickListener(this);

		btn_right.setOnClickListener(this);

		// Loads the first image list as soon as the screen is built; since getData2 sets ISSSO to
		// true, the result fills the fragment rather than the pager.
		getData2();

	}

	/**
	 * Requests action sso of controller extend. It is only called from onResponse after a failed
	 * reply whose code checkCode accepts, and its result also goes to the fragment.
	 */
	public void getData(){
		ISSSO=true;
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "extend");
		map.put("a", "sso");
		request.map = map;
		getServer(request, this, this);
	}
	
	/**
	 * Same request as getData1 (controller extend, action intelligent) but with ISSSO true, so the
	 * reply replaces the fragment content.
	 */
	public void getData2(){
		ISSSO=true;
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "extend");
		map.put("a", "intelligent");
		request.map = map;
		getServer(request, this, this);
	}
	
	
	
	//图片
	public void getData1(){
		// False makes onResponse open ImagesPagerActivity with the returned images instead of
		// refreshing the fragment.
		ISSSO=false;
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "extend");
		map.put("a", "intelligent");
		request.map = map;
		getServer(request, this, this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		// Only the first tile goes through the server; the others open their screens directly.
		case R.id.ll1:
			getData1();
			break;
		case R.id.ll2:
			intent = new Intent(this, CompanyPartnerActivity1.class);
			startActivity(intent);
			break;
		case R.id.ll3:
			intent = new Intent(this, HYZXActivity.class);
			startActivity(intent);
			break;
		case R.id.ll4:
			startActivity(new Intent(this, ZXZXActivity.class));
			break;
		case R.id.btn_right:
			startActivity(new Intent(this, SQJRActivity.class));
			break;
		}

	}
	@Override
	public void onResponse(JSONObject response) {
		Log.i("znh", "ISSSO---response---"+response);
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		Log.i("znh", "ISSSO---map---"+map.toString());
		// The cast unboxes the parsed done value, so the reply must carry a boolean done field.
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// On failure, a code accepted by checkCode triggers the sso request, whose reply comes
			// back to this same method; otherwise the server message is shown as a toast.
			if(checkCode(map)){
				getData();
			}else
				ToastUtils.getInstance(this).makeText((String)map.get("msg"));
		} else {
			if(ISSSO){
				 // Each retval entry becomes a full image address by adding the fixed image host
				 // in front; with two entries the array holds two addresses in the same order.
				 List<Object> list=Utils.getListObjFromMap(map, "retval");
				 Log.i("znh", "ISSSO---list---"+list.toString());
				 String img[]=new String[list.size()];
				 for(int i=0;i<img.length;i++){
					 img[i]="http://app.images.example/"+ list.get(i).toString();
					 Log.i("znh", "ISSSO---img---"+list.get(i).toString());
				 }
				 FragmentManager fmg=this.getSupportFragmentManager();
					ZNHFragment1 fragment1=new ZNHFragment1(0, fmg,img);
					// replace drops any fragment already in fl_content, so a repeated load shows
					// only the newest images.
					fmg.beginTransaction().replace(R.id.fl_content, fragment1).commit();
				
			}else{
				List<Object> list=Utils.getListObjFromMap(map, "retval");
				 String img[]=new String[list.size()];
				 for(int i=0;i<img.length;i++){
					 img[i]="http://app.images.example/"+ list.get(i).toString();
				 }
				// Opens the pager at the first image.
				imageBrower(0, img);
			}	
		}
		// Runs after every branch, so the dialog from the request closes whether or not the reply
		// succeeded.
		stopProgressDialog();
	}
	/**
	 * Puts the address array and start index into the extras that ImagesPagerActivity reads under
	 * image_urls and image_index.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagesPagerActivity.class);
		// 图片的地址
		intent.putExtra("image_urls", urls);
		// 点击的第几个图片
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

}
