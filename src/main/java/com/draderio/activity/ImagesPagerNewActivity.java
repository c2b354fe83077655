/*
 * Same image pager as its parent, but the title shows the "title" extra instead of a page counter.
 */
package com.draderio.activity;

/**
 * 图片浏览（河道治理、在线节水）：同 ImagesPagerActivity，标题栏显示 extra "title"
 */
public class ImagesPagerNewActivity extends ImagesPagerActivity {

	@Override
	public void onPageSelected(int position) {
		setTitleTxt(getIntent().getStringExtra("title"));
	}
}
