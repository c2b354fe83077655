/*
 * Sets up the xUtils runtime and the shared Universal Image Loader with default settings once,
 * when the app starts.
 */
package com.draderio.activity;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * 初始化 xUtils (x.http()) 和 Universal Image Loader (ImageLoader.getInstance())
 */
public class WaterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // Image screens and adapters call displayImage on this singleton, which needs init to have
        // run first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
