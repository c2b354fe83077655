package com.draderio.activity;

/**
 * 单张图片浏览（智能化网格中点击的图片），与 ImagesPagerActivity 相同：extras image_urls、image_index
 */
public class ImagePagerActivity extends ImagesPagerActivity {
}
