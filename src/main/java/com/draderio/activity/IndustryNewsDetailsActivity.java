/*
 * Shows one news item. It reads an image path and body text from the launching intent, indents the
 * text, and loads the image over the network through Volley into the ImageView, with a placeholder
 * drawable shown while loading and on failure. onCreate builds the request queue that the image
 * helper depends on, and onDestroy stops that queue.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.utils.BitmapCache;

/**
 * 行业资讯详情
 * 
 */
public class IndustryNewsDetailsActivity extends BaseActivity{
	
	private RequestQueue requestQueue;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industry_news_details);
		// The queue must exist before doGetHttpImgByImageLoader runs, because the loader is built
		// on it; onDestroy stops it.
		requestQueue = Volley.newRequestQueue(this);
		
		setTitleTxt("资讯详情");//头部标题
		setBtnBackEnable();//启用左上角返回键
		
		TextView tvDetails = (TextView) findViewById(R.id.tv_industry_news_details);
		ImageView ivDetails=(ImageView)findViewById(R.id.iv_industry_news_details);
		
		String imgurl=getIntent().getStringExtra("imgUrl");
		Log.i("znh", "IndustryNewsDetailsActivity-----imgurl---"+imgurl);
		String txtDetails = getIntent().getStringExtra("text");
		// Four leading spaces indent the first line; if the "text" extra is missing, string
		// concatenation shows "    null".
		tvDetails.setText("    "+txtDetails);//首行缩进
		
		String url="http://app.server.example/"+imgurl;
		doGetHttpImgByImageLoader(ivDetails, url, R.drawable.empty_photo,R.drawable.empty_photo);
		
	}
	private void doGetHttpImgByImageLoader(ImageView ivBig,String url,int defaultImg,int errorImg)
	{
		// Each call builds its own ImageLoader and BitmapCache on the shared requestQueue.
		ImageLoader imageLoader = new ImageLoader(requestQueue,new BitmapCache());
		// Volley's listener shows defaultImg while the request is pending and errorImg if it
		// fails.
		ImageLoader.ImageListener imageListener=ImageLoader.getImageListener(ivBig, defaultImg, errorImg);
		imageLoader.get(url, imageListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so no image responses are delivered after the
		// screen is destroyed.
		requestQueue.stop();
	}
	
}
