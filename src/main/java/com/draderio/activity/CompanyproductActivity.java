/*
 * Shows four product entries, each a text line and a network image, taken from a JSON array passed
 * in the "productData" intent extra. onCreate builds the Volley request queue, finds the four
 * text/image view pairs, parses the array and hands each of its first four objects to bindData.
 * bindData sets the text and starts an asynchronous image load into the paired view, so the queue
 * must exist before any binding.
 */
package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.utils.BitmapCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyproductActivity extends BaseActivity {

	/**
	 * Field suffixes 1–4 pair up by position: tvDetailsN and ivHeadN show the object at array
	 * index N-1.
	 */
	private TextView tvDetails1, tvDetails2, tvDetails3, tvDetails4;
	private ImageView ivHead1, ivHead2, ivHead3, ivHead4;
	private JSONArray pageData;
	private RequestQueue requestQueue;// 请求队列对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_product);

		setTitle("");
		setBtnBackEnable();

		// Created before the bindData calls below, which pass it to every ImageLoader.
		requestQueue = Volley.newRequestQueue(this);

		tvDetails1 = (TextView) findViewById(R.id.tv_details1);
		tvDetails2 = (TextView) findViewById(R.id.tv_details2);
		tvDetails3 = (TextView) findViewById(R.id.tv_details3);
		tvDetails4 = (TextView) findViewById(R.id.tv_details4);
		ivHead1 = (ImageView) findViewById(R.id.iv_head1);
		ivHead2 = (ImageView) findViewById(R.id.iv_head2);
		ivHead3 = (ImageView) findViewById(R.id.iv_head3);
		ivHead4 = (ImageView) findViewById(R.id.iv_head4);

		Intent intent = getIntent();

		// All four objects are read before any binding, so an array with fewer than four entries
		// throws at getJSONObject and no view is filled; the exception is swallowed and the screen
		// stays blank.
		try {
			pageData = new JSONArray(intent.getStringExtra("productData"));
			JSONObject data1 = pageData.getJSONObject(0);
			JSONObject data2 = pageData.getJSONObject(1);
			JSONObject data3 = pageData.getJSONObject(2);
			JSONObject data4 = pageData.getJSONObject(3);

			bindData(tvDetails1, ivHead1, data1);
			bindData(tvDetails2, ivHead2, data2);
			bindData(tvDetails3, ivHead3, data3);
			bindData(tvDetails4, ivHead4, data4);
		} catch (Exception e) {
		}
	}

	/**
	 * Needs "text" and "image_path" keys; if only "image_path" is missing, the text is already set
	 * but no image loads.
	 */
	private void bindData(TextView tvName, ImageView ivHead, JSONObject jsonData) {
		try {
			System.out.println("每一项的数据" + jsonData.toString());
			String detail = jsonData.getString("text");
			System.out.println(detail);

			tvName.setText(detail);

			String url = "http://app.example/"
					+ jsonData.getString("image_path");
			// A new loader and BitmapCache are made per call, so the four rows do not share one
			// cache instance.
			ImageLoader imageLoader = new ImageLoader(requestQueue,
					new BitmapCache());
			// empty_photo serves as both the placeholder while loading and the image shown on
			// failure.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivHead,
					R.drawable.empty_photo, R.drawable.empty_photo);

			imageLoader.get(url, listener);// 获取网络图片

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
