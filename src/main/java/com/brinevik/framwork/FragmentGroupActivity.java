/*
 * Hosts support-library fragments and embedded activities in one page group, exposing the
 * inherited local activity manager and what is currently shown. getCurrentFragment scans the
 * fragment manager's list from the end, so the most recently added visible fragment is returned.
 */
package com.brinevik.framwork;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.support.v4.app.Fragment;

import com.brinevik.framwork.widget.slidingmenu.activity.FragmentActivityGroup;

import java.util.List;

/**
 * 可同时承载Fragment与内嵌Activity的页面组，内嵌Activity由LocalActivityManager管理
 */
public class FragmentGroupActivity extends FragmentActivityGroup {

	/** 是否以Fragment为主要内容 */
	protected final boolean fragmentGroup;

	public FragmentGroupActivity() {
		this(false);
	}

	public FragmentGroupActivity(boolean fragmentGroup) {
		super();
		this.fragmentGroup = fragmentGroup;
	}

	public final LocalActivityManager getLocalManager() {
		return getActivityManager();
	}

	/**
	 * 当前显示的内嵌Activity，没有时为null
	 */
	public Activity getCurrentActivity() {
		return getActivityManager().getCurrentActivity();
	}

	/**
	 * 当前可见的Fragment（最后加入且可见的那个），没有时为null
	 */
	public Fragment getCurrentFragment() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments == null) {
			return null;
		}
		// Walking backwards returns C from [A, B, C] when C is added and visible. Null, detached
		// or hidden entries are skipped, so with [A, B, hidden C] the result is B.
		for (int i = fragments.size() - 1; i >= 0; i--) {
			Fragment fragment = fragments.get(i);
			if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
				return fragment;
			}
		}
		return null;
	}
}
