/*
 * Pages over a list of BaseFragement objects supplied at construction; getPageObject and
 * getFragment both return the fragment at a position. A null list gives a count of zero. Every
 * page reports state 0, and destroy and primary-item calls pass straight to the parent adapter.
 */
package com.brinevik.framwork;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BaseFragmentPagerAdapter extends FragmentAndActivityPagerAdapter {

	private ArrayList<BaseFragement> fragments = null;

	@Override
	public Object getPageObject(int id) {
		return getFragment(id);
	}

	public BaseFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragement> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	/**
	 * 获取当前编号id的fragment对象
	 */
	public Fragment getFragment(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list, and
		// NullPointerException if the list is null.
		return fragments.get(position);
	}

 
    @Override
    public int getPageState(int position)
    {
        return 0;
    }
 
	@Override
	public int getCount() {
		return fragments!=null?fragments.size():0;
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
