/*
 * Serves fragments from a caller-supplied list to a ViewPager by position, while
 * FragmentStatePagerAdapter saves and removes their state.
 */
package com.draderio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager的fragment适配器。页面离开时fragment被移除，刷新时换上的新适配器
 * 总是把自己列表中的新fragment加进来，所以每次重新创建适配器都显示新数据。
 */
public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragmentsList;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
		super(fm);
		this.fragmentsList = fragmentsList;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the list element itself, so each page needs its own fragment instance in the
		// list.
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}
}
