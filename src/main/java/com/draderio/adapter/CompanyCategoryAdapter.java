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
import com.draderio.bean.CompanyCategory;
import com.draderio.utils.BitmapCache;

import java.util.ArrayList;

/**
 * Grid adapter showing each company category's name and its image.
 */
public class CompanyCategoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CompanyCategory> listData;
	private RequestQueue requestQueue;

	public CompanyCategoryAdapter(Context context,
			ArrayList<CompanyCategory> listData) {
		this.context = context;
		this.listData = listData;
		// Each adapter instance creates its own Volley RequestQueue for its image loads; it stops
		// when the list lets the adapter go.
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
		// listData must not be null; the size is read directly.
		return listData.size();
	}

	@Override
	public CompanyCategory getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.item_grid,
				null);
		CompanyCategory category = listData.get(position);
		ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_item_grid_logo);
		TextView tvName = (TextView) view.findViewById(R.id.tv_content);
		tvName.setText("" + category.getCate_name());
        // The stored image path is appended to a fixed host prefix. A null path would become the
        // text "null" in the URL.
        doGetHttpImgByImageLoader(ivLogo, "http://app.example/" + category.getImages_path(), R.drawable.applogo, R.drawable.applogo);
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
		// Each call builds a new ImageLoader and BitmapCache instance; only the RequestQueue is
		// shared between cells.
		ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		// The app logo is shown while the image loads and again if loading fails.
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(ivBig,defaultImg,errorImg);
		imageLoader.get(url, imageListener);
	}
}
