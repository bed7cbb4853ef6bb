/*
 * A PagerAdapter whose pages are either Fragments or embedded Activity windows, chosen per
 * position by getItemType. Fragment pages are attached, added and detached within one
 * FragmentTransaction, opened lazily during an update pass and committed in finishUpdate. Activity
 * pages are started through the LocalActivityManager, and their decor view is placed directly into
 * the container. setPrimaryItem moves menu visibility and the user-visible hint to the current
 * Fragment.
 */
package com.brinevik.framwork;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

/**
 * 页面可以是Fragment也可以是Activity的PagerAdapter：
 * getItemType为0的页面由getItem给出Fragment，加入FragmentManager；
 * 为1的页面由getItem给出Intent，由LocalActivityManager启动，显示其窗口的视图
 */
public abstract class FragmentAndActivityPagerAdapter extends PagerAdapter {

	/** Fragment页面 */
	public static final int TYPE_FRAGMENT = 0;
	/** Activity页面 */
	public static final int TYPE_ACTIVITY = 1;

	private final FragmentManager fragmentManager;
	private final LocalActivityManager activityManager;
	private FragmentTransaction currentTransaction = null;
	private Fragment currentPrimaryItem = null;

	public FragmentAndActivityPagerAdapter(FragmentManager fragmentManager) {
		// Without a LocalActivityManager, getItemType must never return TYPE_ACTIVITY, because
		// instantiateItem calls startActivity on it.
		this(fragmentManager, null);
	}

	public FragmentAndActivityPagerAdapter(FragmentManager fragmentManager,
			LocalActivityManager activityManager) {
		this.fragmentManager = fragmentManager;
		this.activityManager = activityManager;
	}

	/**
	 * 页面种类：0为Fragment，1为Activity
	 */
	public int getItemType(int position) {
		return TYPE_FRAGMENT;
	}

	/**
	 * 页面对象：Fragment页面返回Fragment，Activity页面返回启动它的Intent
	 */
	public Object getItem(int position) {
		return getPageObject(position);
	}

	/**
	 * 子类按编号给出页面对象（getItem未覆盖时使用）
	 */
	public Object getPageObject(int position) {
		return null;
	}

	/**
	 * 页面在FragmentManager/LocalActivityManager中的标签
	 */
	protected String getItemTag(int position, int index) {
		// The default tag uses only index; for example, index 3 gives "page:3". instantiateItem
		// passes the position for both arguments.
		return "page:" + index;
	}

	/**
	 * 页面状态，默认0
	 */
	public int getPageState(int position) {
		return 0;
	}

	public FragmentManager getFragmentManager() {
		return fragmentManager;
	}

	public LocalActivityManager getLocalActivityManager() {
		return activityManager;
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tag = getItemTag(position, position);
		if (getItemType(position) == TYPE_ACTIVITY) {
			Intent intent = (Intent) getItem(position);
			Window window = activityManager.startActivity(tag, intent);
			View view = window.getDecorView();
			ViewParent parent = view.getParent();
			// A View can have only one parent, so the decor view is removed from any earlier
			// parent before it is added here.
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
			container.addView(view);
			return view;
		}
		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}
		// A fragment detached by destroyItem is still held under its tag, so it is reattached here
		// instead of being created again through getItem.
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			currentTransaction.attach(fragment);
		} else {
			fragment = (Fragment) getItem(position);
			currentTransaction.add(container.getId(), fragment, tag);
		}
		if (fragment != currentPrimaryItem) {
			// Only the current primary page shows its menu and counts as visible to the user.
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof Fragment) {
			if (currentTransaction == null) {
				currentTransaction = fragmentManager.beginTransaction();
			}
			// Detaching rather than removing keeps the fragment and its state in the
			// FragmentManager for later reattachment.
			currentTransaction.detach((Fragment) object);
		} else if (object instanceof View) {
			container.removeView((View) object);
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// An Activity page has no Fragment, so selecting it hides the previous fragment's menu and
		// hint and leaves no primary fragment.
		Fragment fragment = object instanceof Fragment ? (Fragment) object : null;
		if (fragment != currentPrimaryItem) {
			if (currentPrimaryItem != null) {
				currentPrimaryItem.setMenuVisibility(false);
				currentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (currentTransaction != null) {
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
			// Runs the commit at once so that the fragment views exist when isViewFromObject
			// compares them.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (object instanceof Fragment) {
			// Activity pages match by identity with the decor view that instantiateItem returned.
			return ((Fragment) object).getView() == view;
		}
		return object == view;
	}
}
