/*
 * Shows the images whose URLs arrive in the "image_urls" extra as swipeable pages, starting at the
 * "image_index" page, and titles the screen with the current position. onCreate attaches
 * ImagesAdapter to the ViewPager and registers this activity as its page listener. The nested
 * adapter is public and static, so other screens can reuse it.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片浏览：左右滑动查看 image_urls 中的图片，从第 image_index 张开始
 */
public class ImagesPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Set in onCreate before onPageSelected first runs, because onPageSelected reads its length
	 * for the title.
	 */
	protected String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images_pager);
		setBtnBackEnable();
		urls = getIntent().getStringArrayExtra("image_urls");
		ViewPager vpImages = (ViewPager) findViewById(R.id.vp_images);
		vpImages.setAdapter(new ImagesAdapter(urls));
		vpImages.setOnPageChangeListener(this);
		vpImages.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		// Called directly because setting the page that is already shown, such as index 0, fires
		// no page change, so the title would otherwise stay unset.
		onPageSelected(vpImages.getCurrentItem());
	}

	/** 标题显示当前是第几张 */
	@Override
	public void onPageSelected(int position) {
		// Position is 0-based, so position 2 of 5 URLs shows "3/5". Math.min keeps the shown
		// number from going above the count.
		setTitleTxt(Math.min(position + 1, urls.length) + "/" + urls.length);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 每页一张图片，用 Universal Image Loader 加载
	 */
	public static class ImagesAdapter extends PagerAdapter {
		private String[] urls;

		public ImagesAdapter(String[] urls) {
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity check
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(container.getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(urls[position], iv);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView that instantiateItem added, so only live pages stay in
			// the container.
			container.removeView((View) object);
		}
	}
}
