/*
 * Shows one image full screen: the "imgPath" extra is appended to a fixed host prefix and loaded
 * with Volley's ImageLoader into the ImageView, and tapping the image closes the screen with
 * RESULT_CANCELED.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.utils.BitmapCache;

/**
 * 大图查看界面
 */
public class BigImgActivity extends BaseActivity {

	private ImageView ivBig;
	private RequestQueue requestQueue;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_img);

		ivBig = (ImageView) findViewById(R.id.iv_big_img);
		// This queue belongs to the screen itself, not mRequestQueue, so BaseActivity.onDestroy
		// does not stop it.
		requestQueue = Volley.newRequestQueue(this);

		String imgPath = getIntent().getStringExtra("imgPath");

		// The same drawable serves as the placeholder while loading and as the image on error.
		doGetHttpImgByImageLoader(ivBig, "http://images.example/"+imgPath, R.drawable.abcd2, R.drawable.abcd2);
		
		ivBig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			    setResult(RESULT_CANCELED);
			    
			}
		});
	}

	/**
	 * 使用 Volley ImageLoader 加载网络图片
	 * 
	 * @param ivBig
	 * @param defaultImg
	 * @param errorImg
	 */
	private void doGetHttpImgByImageLoader(ImageView ivBig, String url,  int defaultImg, int errorImg) {
		// A new loader and BitmapCache are built on each call, so cached bitmaps are not shared
		// with other loaders.
		ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivBig, defaultImg, errorImg);

		imageLoader.get(url, listener);
	}
}
