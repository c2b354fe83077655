/*
 * Shows one company's profile. getData requests it by the id passed in the "companyid" extra,
 * onResponse stores the returned object and two arrays of items, and initView then binds the name,
 * introduction, banner image and six item tiles. The first three tiles come from the "technology"
 * array and the last three from "case". Tapping either row opens a product list with that whole
 * array, and tapping the header opens a detail screen with the introduction text and video path.
 * Views are looked up only after data arrives, so nothing is bound until a successful response.
 */
package com.draderio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.BitmapCache;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司简介详细界面
 */
public class CompanyAboutActivity extends BaseActivity implements Response.Listener<JSONObject>{
	private Context context;
	private LinearLayout llLine1;
	private LinearLayout llLine2;
	private LinearLayout llHead;
	private ImageView ivCompanyBig;
	private RequestQueue requestQueue;
	private ImageView ivLine1;
	private ImageView ivLine2;
	private ImageView ivLine3;
	private ImageView ivLine4;
	private ImageView ivLine5;
	private ImageView ivLine6;
	private TextView tvDetails;
	private TextView tvLine1;
	private TextView tvLine2;
	private TextView tvLine3;
	private TextView tvLine4;
	private TextView tvLine5;
	private TextView tvLine6;
	/**
	 * Set in onResponse before initView runs; the row click handlers pass these arrays as text in
	 * the "productData" extra.
	 */
	private JSONArray arrayLine1;
	private JSONArray arrayLine2;
	private JSONObject jsonObject;
	private JSONObject jsonLine1;
	private JSONObject jsonLine2;
	private JSONObject jsonLine3;
	private JSONObject jsonLine4;
	private JSONObject jsonLine5;
	private JSONObject jsonLine6;
	/**
	 * Sent as the "id" query parameter of the detail request.
	 */
	private String companyId;
	private String detailsText;
	private String detailsVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_company);
		context=CompanyAboutActivity.this;
		requestQueue=Volley.newRequestQueue(this);
		Intent intent=getIntent();
		// If reading the extra throws, the fixed id "21" is used instead.
		try {
			companyId=intent.getStringExtra("companyid");
		}catch(Exception e){
             companyId="21";
		}

		getData();
	}
	/**
	 * Must run only after onResponse has filled jsonObject, the arrays and the six item objects,
	 * since it reads all of them. A JSONException while reading the header fields leaves the
	 * title, text and banner unset, but the click handlers below are still attached.
	 */
	private void initView(){
		setBtnBackEnable();
	  ivCompanyBig=(ImageView)findViewById(R.id.iv_company_big);
	  ivLine1=(ImageView)findViewById(R.id.iv_compony_line1_1);
	  ivLine2=(ImageView)findViewById(R.id.iv_compony_line1_2);
	  ivLine3=(ImageView)findViewById(R.id.iv_compony_line1_3);
	  ivLine4=(ImageView)findViewById(R.id.iv_compony_line2_1);
	  ivLine5=(ImageView)findViewById(R.id.iv_compony_line2_2);
	  ivLine6=(ImageView)findViewById(R.id.iv_compony_line2_3);
	  tvDetails=(TextView)findViewById(R.id.tv_company_details);
	  tvLine1=(TextView)findViewById(R.id.tv_compony_line1_1);
	  tvLine2=(TextView)findViewById(R.id.tv_compony_line1_2);
	  tvLine3=(TextView)findViewById(R.id.tv_compony_line1_3);
	  tvLine4=(TextView)findViewById(R.id.tv_compony_line2_1);
	  tvLine5=(TextView)findViewById(R.id.tv_compony_line2_2);
	  tvLine6=(TextView)findViewById(R.id.tv_compony_line2_3);
		bindData(tvLine1,ivLine1,jsonLine1);
		bindData(tvLine2,ivLine2,jsonLine2);
		bindData(tvLine3,ivLine3,jsonLine3);
		bindData(tvLine4,ivLine4,jsonLine4);
		bindData(tvLine5,ivLine5,jsonLine5);
		bindData(tvLine6,ivLine6,jsonLine6);
		try {
			setTitleTxt(""+jsonObject.getString("name"));
			tvDetails.setText(""+jsonObject.getString("introduction"));
			detailsText=""+jsonObject.getString("introduction");
			// Image paths from the server are relative and are joined here to the fixed image host
			// prefix; the same prefix is added to item images and to the video path.
			String url="http://app.example/"+jsonObject.getString("image");
			ImageLoader imageLoader= new ImageLoader(requestQueue, new BitmapCache());
			// The empty_photo drawable is shown both while loading and if the download fails.
			ImageLoader.ImageListener imageListene= ImageLoader.getImageListener(ivCompanyBig, R.drawable.empty_photo, R.drawable.empty_photo);
			imageLoader.get(url,imageListene);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		llLine1=(LinearLayout)findViewById(R.id.ll_line1);
		llLine1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent=new Intent(context,CompanyproductActivity.class);
				intent.putExtra("productData",arrayLine1.toString());
				startActivity(intent);
			}
		});
		llLine2=(LinearLayout)findViewById(R.id.ll_line2);
		llLine2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CompanyproductActivity.class);
				intent.putExtra("productData",arrayLine2.toString());
				startActivity(intent);
			}
		});
		llHead=(LinearLayout)findViewById(R.id.ll_company_head);
		llHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CompanyDetailsActivity.class);
				intent.putExtra("detailsText",detailsText);
				intent.putExtra("detailsvideo","http://app.example/"+detailsVideo);
				startActivity(intent);
			}
		});

	}

	/**
	 * Sets one tile from an item object, using its "text" as the label and its "image_path" as the
	 * picture. A missing "image_path" stops after the label is set, so that tile shows no loaded
	 * image. Each call makes its own ImageLoader and BitmapCache, so tiles share no cache.
	 */
	private void bindData(TextView tvName,ImageView ivHead,JSONObject jsonData){
		//绑定数据
		try {

			System.out.println("每一项的数据"+jsonData.toString());
           tvName.setText(""+jsonData.getString("text"));
			String url="http://app.example/"+jsonData.getString("image_path");
			ImageLoader imageLoader= new ImageLoader(requestQueue, new BitmapCache());
			ImageLoader.ImageListener imageListene= ImageLoader.getImageListener(ivHead, R.drawable.empty_photo, R.drawable.empty_photo);
			imageLoader.get(url,imageListene);
		}catch(JSONException e){
			e.printStackTrace();
		}


	}

	/**
	 * 获取详细数据
	 */
	public void getData(){
		// The dialog is closed in onResponse whether or not "done" is true.
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String,String> map=new HashMap<String,String>();
		// The request carries c=extend, a=company and the company id as query parameters against
		// the base URI.
		map.put("c","extend");
		map.put("a","company");
		map.put("id",companyId);
		request.map = map;
		getServer(request,this,this);
	}

	@Override
	public void onResponse(JSONObject response) {
		System.out.println("公司详细介绍部分数据"+response.toString());
		try {
			// A false "done" closes the dialog without binding anything, which leaves the layout's
			// default content.
			boolean done=response.getBoolean("done");
			if (done){
			 //获取每一个大项信息
				try{
					jsonObject=response.getJSONObject("retval");
					arrayLine1=jsonObject.getJSONArray("technology");
					arrayLine2=jsonObject.getJSONArray("case");
					detailsVideo=jsonObject.getString("video");
					// Each array must hold at least three objects. A shorter one throws here,
					// initView is skipped, and the dialog is still closed below.
					jsonLine1=arrayLine1.getJSONObject(0);
					jsonLine2=arrayLine1.getJSONObject(1);
					jsonLine3=arrayLine1.getJSONObject(2);
					jsonLine4=arrayLine2.getJSONObject(0);
					jsonLine5=arrayLine2.getJSONObject(1);
					jsonLine6=arrayLine2.getJSONObject(2);
					initView();
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			stopProgressDialog();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
