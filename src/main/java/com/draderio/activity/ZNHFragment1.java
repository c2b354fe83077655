/*
 * A fragment that shows a swipeable pager of image URLs, opening at a given index and reusing
 * ImagesPagerActivity's ImagesAdapter. On first creation, the index and the URL array come from
 * the constructor. They are saved in onSaveInstanceState, so a fragment the system rebuilds
 * through the no-argument constructor gets them back in onCreateView.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 智能化图片：在页面内左右滑动显示 urls 中的图片，从第 position 张开始
 */
public class ZNHFragment1 extends Fragment {

	private int position;
	private String[] urls;

	/**
	 * @param fm 宿主的 FragmentManager（图片页是普通 View，不另建 Fragment）
	 */
	public ZNHFragment1(int position, FragmentManager fm, String[] urls) {
		this.position = position;
		this.urls = urls;
	}

	/**
	 * 系统重建时用；position 和 urls 由保存的状态恢复
	 */
	public ZNHFragment1() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
		outState.putStringArray("urls", urls);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved state replaces the constructor values. On first creation it is null, so the
		// constructor values are kept.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
			urls = savedInstanceState.getStringArray("urls");
		}
		View view = inflater.inflate(R.layout.fragment_znh1, container, false);
		ViewPager vpImages = (ViewPager) view.findViewById(R.id.vp_images);
		vpImages.setAdapter(new ImagesPagerActivity.ImagesAdapter(urls));
		// ViewPager clamps an out-of-range position into the page range.
		vpImages.setCurrentItem(position);
		return view;
	}
}
