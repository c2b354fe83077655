/*
 * Shows one image in landscape in two views loaded from the same URL. Tapping ivImage finishes the
 * activity, while ivImgBig responds to drag and pinch zoom. The URL is the intent's relative path
 * appended to the image host prefix, loaded through a Volley ImageLoader with the same drawable
 * for loading and error. TouchListener keeps a baseline matrix from the moment a gesture starts
 * and, on every event, writes the baseline plus the gesture's offset or scale back to ivImgBig.
 * The request queue belongs to this activity and is stopped in onDestroy.
 */
package com.draderio.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.utils.BitmapCache;
import com.draderio.widget.TouchView;

/**
 * 功能：横屏展示图片
 */
public class HorizontalImageActivity extends Activity {		
	/**
	 * The caller puts a relative image path under this key, and onCreate prefixes it with the
	 * image host.
	 */
	public static final String INTENT_KEY_IMAGE_URL = "imageurl";
	//头像显示
	private TouchView ivImage;
	//放大图片显示
	private ImageView ivImgBig;
	private static final String TAG = HorizontalImageActivity.class.getSimpleName();	
	//请求队列
	private RequestQueue requestQueue;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_horizontal_image);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// One queue per activity instance. onDestroy stops it, so pending loads end with the
		// screen.
		requestQueue = Volley.newRequestQueue(this);	
	
		//获取控件
		ivImage = (TouchView) findViewById(R.id.ivHorizontal);	
		ivImgBig = (ImageView) findViewById(R.id.ivImgBig);
	
		//头像
		String url = getIntent().getStringExtra(INTENT_KEY_IMAGE_URL);
		//放大图片ivImgBig
		doGetHttpImgByImageLoader(ivImage, "http://img.example/" + url, R.drawable.abcd, R.drawable.abcd);
		// Both views fetch the same URL, and R.drawable.abcd serves as both the placeholder and
		// the error image.
		doGetHttpImgByImageLoader(ivImgBig, "http://img.example/" + url, R.drawable.abcd, R.drawable.abcd);
		//触屏图片
		ivImgBig.setOnTouchListener(new TouchListener());
		
		// Starts ivImgBig at 1.9 times scale about its top-left corner. The first ACTION_DOWN
		// copies this matrix as the baseline for gestures.
		Matrix matrixInit = new Matrix();
		matrixInit.postScale(1.9f, 1.9f);
		ivImgBig.setImageMatrix(matrixInit);
		
		//显示头像 点击ivImage 返回到上一页
		ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				HorizontalImageActivity.this.finish();
			}});	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	//显示头像
	private void doGetHttpImgByImageLoader(ImageView ivBig, String url,
			int defaultImg, int errorImg) {
		// A new ImageLoader with its own BitmapCache is built on each call, so the two loads do
		// not share a cache.
		ImageLoader imageLoader = new ImageLoader(requestQueue,
				new BitmapCache());
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(ivBig,
				defaultImg, errorImg);
		imageLoader.get(url, imageListener);
	}
	 
	
	/**
	 * Holds the state of one gesture: the current mode, the baseline matrix taken when the gesture
	 * starts, the start point or pinch pivot, and the result matrix that is written back to
	 * ivImgBig.
	 */
	private final class TouchListener implements View.OnTouchListener {
	 
		// 记录模式
		private static final int MODE_DRAG = 1;
		private static final int MODE_ZOOM = 2;
	 
		/**
		 * 0 means no gesture, MODE_DRAG means one finger is down, and MODE_ZOOM means a second
		 * finger has joined.
		 */
		private int mode = 0;
		private float startDis;// 记录开始两手指距离
		private PointF startPoint = new PointF();// 起始点
		private Matrix matrix = new Matrix();// 结果，改变图片的matrix
		private Matrix currentMatrix = new Matrix();// 当前的matrix
		private PointF midPoint;// 两手指中点
		private boolean isFirst = true;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Masking removes the pointer-index bits, so second-finger down and up events match
			// their cases whichever finger triggers them.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// Taking the baseline here means each move is applied to the matrix as it was at
			// touch-down, rather than adding up frame after frame.
			case MotionEvent.ACTION_DOWN:
				mode = MODE_DRAG; 
				currentMatrix.set(ivImgBig.getImageMatrix()); // record the current				
				matrix.set(currentMatrix); // a touch alone keeps the image as it is
				startPoint.set(event.getX(), event.getY()); // start point
				
				break;
	 
			case MotionEvent.ACTION_POINTER_DOWN:
				mode = MODE_ZOOM;
				
				// Only when the fingers are more than 10 px apart are a new pivot and baseline
				// taken. This keeps the later division by startDis away from near-zero values.
				startDis = distance(event);// 如果连续两点距离大于10，则判定为多点模式
				if (startDis > 10f) { 
					midPoint = mid(event);
					currentMatrix.set(ivImgBig.getImageMatrix());
				}
				break;
			 
			// Lifting any finger ends the gesture. The remaining finger does not drag until a new
			// ACTION_DOWN arrives.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				break;
	 
			case MotionEvent.ACTION_MOVE:
				// The offset is measured from the touch-down point. For example, down at (100,50)
				// and a move to (130,40) translate the baseline by (30,-10).
				if (mode == MODE_DRAG) {  
					// 正常拖动事件
					float dx = event.getX() - startPoint.x; 
					float dy = event.getY() - startPoint.y;
					matrix.set(currentMatrix); 
					matrix.postTranslate(dx, dy); 
				} else if (mode == MODE_ZOOM) { // 双点触屏
					float endDis = distance(event);
					if (endDis > 10f) { 
						// The ratio of the current spread to the starting spread. For example, 300
						// px now against 200 px at the start scales the baseline by 1.5 about the
						// fingers' midpoint.
						float scale = endDis / startDis;// 得到缩放倍数
						
						Log.e("scale", "scale------------------------------"+scale);
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale,midPoint.x,midPoint.y);
					}
				}
				break;
			}
			
			// Applied after every event. On down and up the matrix equals the last value, so the
			// image does not jump.
			ivImgBig.setImageMatrix(matrix);
			// Consuming the event lets the view keep receiving the move and up events of the
			// gesture.
			return true;
		}
		
		/** 两点的距离 */
		private float distance(MotionEvent event) {
			// Uses pointer indexes 0 and 1. For example, fingers at (0,0) and (30,40) give a
			// distance of 50.
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			
			return (float) Math.sqrt(x * x + y * y);
		}
		 
		/**
		 * 两点的中点
		 * 
		 * @param event
		 * @return
		 */
		private PointF mid(MotionEvent event) {
			// For example, fingers at (0,0) and (30,40) give a midpoint of (15,20), which is used
			// as the zoom pivot.
			float midX = (event.getX(1) + event.getX(0)) / 2;
			float midY = (event.getY(1) + event.getY(0)) / 2;
			
			return new PointF(midX, midY);
		}
	}
}
