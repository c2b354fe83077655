package com.draderio.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.activity.R;
import com.draderio.bean.ComplationProject;
import com.draderio.utils.BitmapCache;

import java.util.ArrayList;

/**
 * Grid adapter showing each completed project's name and the first of its image paths.
 */
public class CompaletionProjectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ComplationProject> listData;
	RequestQueue requestQueue;

	public CompaletionProjectAdapter(Context context,
			ArrayList<ComplationProject> listData) {
		this.context = context;
		this.listData = listData;
		// Each adapter instance creates its own Volley RequestQueue, which all of its image loads
		// go through; it stops when the list lets the adapter go.
		requestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * The list unregisters when it drops this adapter or leaves the window with its screen; the
	 * image queue stops then.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		requestQueue.stop();
	}

	@Override
	public int getCount() {
		// listData must not be null here; there is no null check.
		return listData.size();
	}

	@Override
	public ComplationProject getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_grid,
				null);
		ComplationProject project = listData.get(position);
		ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_item_grid_logo);
		TextView tvName = (TextView) view.findViewById(R.id.tv_content);
		tvName.setText("" + project.getCompleted_name());
		// Only index 0 of images_path is used, appended to a fixed host prefix; a project without
		// images shows the app logo.
		String[] images = project.getImages_path();
		if (images == null || images.length == 0) {
			ivLogo.setImageResource(R.drawable.applogo);
		} else {
			doGetHttpImgByImageLoader(ivLogo, "http://app.example/" + images[0], R.drawable.applogo, R.drawable.applogo);
		}
		return view;
	}
	/**
	 * imageLoader显示图片
	 * 
	 * @param ivBig
	 *            显示图片的控件
	 * @param url
	 *            图片url
	 * @param defaultImg
	 *            默认图片
	 * @param errorImg
	 *            加载失败时的图片
	 */
	private void doGetHttpImgByImageLoader(ImageView ivBig, String url, int defaultImg,
			int errorImg) {
		// Each call builds a new ImageLoader and a new BitmapCache instance; only the RequestQueue
		// is shared between cells.
		ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		// The listener shows defaultImg while loading and errorImg on failure; both are the app
		// logo here.
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(ivBig,defaultImg,errorImg);
		imageLoader.get(url, imageListener);
	}
}
