/*
 * Memory cache for Volley's ImageLoader: bitmaps keyed by URL, evicted least-recently-used once
 * their total bytes pass the limit.
 */
package com.draderio.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片缓存，按图片字节数计算的LruCache，最多占可用内存的1/8
 */
public class BitmapCache implements ImageLoader.ImageCache {
	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		// One eighth of the heap limit, in bytes. The unit matches sizeOf below, which reports
		// each bitmap's byte count.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Row stride times height gives the pixel buffer size in bytes; without this
				// override every entry would count as 1.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
