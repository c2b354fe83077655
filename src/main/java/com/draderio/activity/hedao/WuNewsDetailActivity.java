/*
 * Shows one news item whose text and image both come from the launching intent. The image path
 * from the imgUrl extra is appended to a fixed base address. That image is loaded through a Volley
 * ImageLoader on a request queue this activity creates in onCreate and stops in onDestroy.
 */
package com.draderio.activity.hedao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.utils.BitmapCache;

public class WuNewsDetailActivity extends BaseActivity {
	
	private TextView tvNewCon;
	private RequestQueue requestQueue;
	private ImageView ivNew;
	private String newContent;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_he_wu_new_detail);
		TextView tvTitle = (TextView) findViewById(R.id.text_title);
		tvTitle.setText("新闻详情");
		setBtnBackEnable();
		// The queue is created before init because init starts the image load on it.
		requestQueue = Volley.newRequestQueue(this);
		init();
	}
	
	private void init(){
		tvNewCon = (TextView) findViewById(R.id.tv_new);
		ivNew = (ImageView) findViewById(R.id.iv_new);
		String imgurl = getIntent().getStringExtra("imgUrl");
		newContent = getIntent().getStringExtra("content");
		Log.i("login", "content---"+newContent);
		tvNewCon.setText(newContent);
		
		doGetHttpImgByImageLoader(ivNew,"http://app.images.example/static/data/"+imgurl,
				R.drawable.empty_photo,R.drawable.empty_photo);
	}
	
	/**
	 * 封装好的请求方法，异步加载图片
	 */
	private void doGetHttpImgByImageLoader(ImageView ivBig, String url, int defaultImg,
										   int errorImg) {
		// A new ImageLoader and BitmapCache are made on each call. The listener shows defaultImg
		// while loading and errorImg if the load fails.
		ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(ivBig, defaultImg, errorImg);
		imageLoader.get(url, imageListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so pending image loads do not run after the
		// screen is gone.
		requestQueue.stop();
	}

}
