/*
 * Serves pages to a `ViewPager` from a fragment list supplied by the caller, by index.
 */
package com.melvenia.app.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.melvenia.app.activity.AbsFragementBase;

import java.util.ArrayList;

public class CommonFragementPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<AbsFragementBase> fragments = null;

	public CommonFragementPagerAdapter(FragmentManager fm,
			ArrayList<AbsFragementBase> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int arg0) {
		// `arg0` must be a valid index into the list.
		return fragments.get(arg0);
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager.
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		String message = "setPrimaryItem  position:"+position;
	}

}
