/*
 * Adapts the activity's fragment list and node list to the pager: page i shows fragments.get(i)
 * titled with fragmentNodes.get(i).getName(), so both lists must have the same order and length.
 * Both lists are held by reference rather than copied here. destroyItem and setPrimaryItem only
 * delegate to the superclass.
 */
package com.melvenia.android.controller.packagebag;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.framwork.BaseFragement;

import java.util.ArrayList;

public class CommonFragementPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<BaseFragement> fragments = null;

	private ArrayList<FragmentNode> fragmentNodes = null;

	public CommonFragementPagerAdapter(FragmentManager fm,
			ArrayList<BaseFragement> mFragments,
			ArrayList<FragmentNode> fragmentNodes) {
		super(fm);
		this.fragments = mFragments;
		this.fragmentNodes = fragmentNodes;
	}

	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages instead of failing.
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragmentNodes.get(position).getName();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

	}
}
