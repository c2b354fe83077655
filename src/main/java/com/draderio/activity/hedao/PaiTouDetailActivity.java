/*
 * Loads one complaint, identified by the complain_id intent extra, and shows who filed it, the
 * river concerned, its text, the handler's reply and attached images. init must run before getData
 * because it reads the id that getData sends along with the user id and token. The reply comes
 * back to onResponse, which fills the text views and a grid of image paths. When done is false,
 * checkCode decides between a fresh request and a toast with the server's msg.
 */
package com.draderio.activity.hedao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.adapter.GridImgAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;
import com.draderio.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaiTouDetailActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener<JSONObject>,Response.ErrorListener {

	private TextView tvTitle,tvTouTime,tvUserName,tvUserPhone,tvHedaoName,
				tvTouContent,tvDealName,tvDealPhone,tvDealResult,tvDealTime;
	/**
	 * Read once in init from the launching intent and sent unchanged with every request, including
	 * retries.
	 */
	private String complain_id;
	private MyGridView gvTouImgs;
	

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_he_tou_detail);
		init();
		getData();
		setBtnBackEnable();
	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.text_title);
		tvTouTime = (TextView) findViewById(R.id.tv_tou_detail_time);
		tvUserName = (TextView) findViewById(R.id.tv_tou_detail_user_name);
		tvUserPhone = (TextView) findViewById(R.id.tv_tou_detail_user_phone);
		tvHedaoName = (TextView) findViewById(R.id.tv_tou_detail_hedao_name);
		tvTouContent = (TextView) findViewById(R.id.tv_tou_detail_content);
		tvDealName = (TextView) findViewById(R.id.tv_tou_detail_deal_name);
		tvDealPhone = (TextView) findViewById(R.id.tv_tou_detail_deal_phone);
		tvDealResult = (TextView) findViewById(R.id.tv_tou_detail_deal_result);
		tvDealTime = (TextView) findViewById(R.id.tv_tou_detail_deal_time);
		gvTouImgs = (MyGridView) findViewById(R.id.gv_tou_detail_imgs);
		tvTitle.setText("投诉处理单");

		complain_id = getIntent().getStringExtra("complain_id");

	}
		
		/**
		 * Opens a progress dialog that onResponse closes first, before either branch runs.
		 */
		public void getData(){
	        startProgressDialog("正在加载");
	        //用户id  token  投诉id
	        NetRequestConstant netRequestConstant = new NetRequestConstant();
	        netRequestConstant.setType(HttpRequestType.GET);
	        netRequestConstant.requestUrl = API.BASE_URI + "c=river&a=showComplain";
	        HashMap<String,String> map = new HashMap<>();
	        map.put("user_id", SharedPreferencesUtils.getUserId(this));
	        map.put("token", SharedPreferencesUtils.getUserToken(this));
	        map.put("complain_id", complain_id);
	        Log.i("hedao", "tou----getintent----id---"+complain_id);
	        netRequestConstant.map = map;
	        getServer(netRequestConstant,this, this);
	    }
	    
	    @Override
	    public void onResponse(JSONObject response) {
	        stopProgressDialog();
	        Map<String, Object> map = ParseUtils.toMap(response.toString());
	        Log.i("hedao", "map---pai---tou----detail----" + response.toString());
	        // The parsed map must hold done as a boolean for this cast to unbox.
	        boolean done = (boolean) map.get("done");
	        if (!done) {
	            if (checkCode(map)){
	                getData();
	            } else {
	                ToastUtils.getInstance(PaiTouDetailActivity.this).makeText((String) map.get("msg"));
	            }
	        } else {
	        	Map<String, Object> retval = (Map<String, Object>) map.get("retval");
	        	// complain is a list whose first entry holds every displayed field, while
	        	// image_path is a list whose elements each become one grid item.
	        	List<Map<String, Object>> complain = Utils.getListFromMap(retval, "complain");
	        	List<Map<String, Object>> imgList = Utils.getListFromMap(retval, "image_path");
	        	Log.i("hedao", "tou---detail---imgList---"+imgList.toString());
	        	//赋值
	        	tvTouTime.setText(String.valueOf(complain.get(0).get("fromtime")));
	        	tvUserName.setText(String.valueOf(complain.get(0).get("fromname")));
	        	tvUserPhone.setText(String.valueOf(complain.get(0).get("fromtel")));
	        	tvHedaoName.setText(String.valueOf(complain.get(0).get("river_name")));
	        	tvTouContent.setText(String.valueOf(complain.get(0).get("fromcontent")));
	        	tvDealName.setText(String.valueOf(complain.get(0).get("doname")));
	        	tvDealPhone.setText(String.valueOf(complain.get(0).get("dotel")));
	        	tvDealTime.setText(String.valueOf(complain.get(0).get("dotime")));
	        	tvDealResult.setText(String.valueOf(complain.get(0).get("docontent")));
	        	//gridview
	        	//循环遍历取出img地址
	        	List<String> imgs = new ArrayList<String>();
	        	// Each element is converted to its string form in order. An empty image_path list
	        	// gives the grid an adapter with no items.
	        	for (int i = 0; i < imgList.size(); i++) {
	        		String imgpath = String.valueOf(imgList.get(i));
	        		imgs.add(imgpath);
				}
	        	Log.i("hedao", "tou---detail---imgs---"+imgs.toString());
	        	GridImgAdapter adapter = new GridImgAdapter(PaiTouDetailActivity.this, imgs, 270);
	        	gvTouImgs.setAdapter(adapter);
	        }
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		default:
			break;
		}
	}
}
