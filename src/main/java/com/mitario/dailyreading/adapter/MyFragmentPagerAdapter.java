/*
 * Pages through a fixed list of fragments in order, using the list as given.
 */
package com.mitario.dailyreading.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through the given fragments in list order.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	List<Fragment> fragList;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragList) {
		super(fm);
		this.fragList = fragList;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the stored instance, not a new one. FragmentPagerAdapter calls this only when it
		// has no fragment for the position yet.
		return fragList.get(position);
	}

	@Override
	public int getCount() {
		return fragList.size();
	}
}
