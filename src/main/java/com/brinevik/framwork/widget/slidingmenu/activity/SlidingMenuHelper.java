/*
 * Wraps an activity's content view in a SlidingMenu so a behind view can slide out from under it.
 * The activity calls init first. During onCreate it calls setBehindContentView and
 * registerAboveContentView. onPostCreate requires both views and puts the sliding menu where the
 * content view was. After that, registering a new above view swaps it in at once. The menu's open
 * state is saved in the bundle and restored without animation in onPostCreate.
 */
package com.brinevik.framwork.widget.slidingmenu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.framwork.widget.slidingmenu.SlidingMenu;

/**
 * 给页面加上侧滑菜单：页面的内容视图放到 SlidingMenu 的上层，菜单视图放到下层；
 * onPostCreate 时把 SlidingMenu 放进页面的内容区，并恢复菜单的打开状态。
 */
public class SlidingMenuHelper {

	/**
	 * Bundle key that onSaveInstanceState writes and onPostCreate reads back, defaulting to closed
	 * when absent.
	 */
	private static final String KEY_MENU_SHOWING = "SlidingMenuHelper.menuShowing";

	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View aboveView;
	private View behindView;
	/**
	 * Becomes true after the first attach in onPostCreate, so later registerAboveContentView calls
	 * re-attach immediately instead of waiting.
	 */
	private boolean attached;

	public SlidingMenuHelper(Activity activity) {
		this.activity = activity;
	}

	public void init() {
		slidingMenu = new SlidingMenu(activity);
	}

	/** 页面设置的内容视图 */
	public void registerAboveContentView(View view) {
		aboveView = view;
		if (attached) {
			attach();
		}
	}

	public void setBehindContentView(View view) {
		behindView = view;
		// slidingMenu is only created by init, so init must run before this call.
		slidingMenu.setMenu(view);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		if (behindView == null || aboveView == null) {
			throw new IllegalStateException("both setBehindContentView and setContentView must be called in onCreate");
		}
		attach();
		attached = true;
		if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_MENU_SHOWING, false)) {
			// Passing false opens the menu without animation, so a restored page appears already
			// open.
			slidingMenu.showMenu(false);
		}
	}

	/** 把内容视图移到侧滑菜单的上层，侧滑菜单放回内容视图原来的位置 */
	private void attach() {
		// Returns early when the view is already the menu's content, so repeated calls do not
		// remove and re-add it.
		if (slidingMenu.getContent() == aboveView) {
			return;
		}
		ViewGroup parent = (ViewGroup) aboveView.getParent();
		// A view not yet placed in a hierarchy has no slot to hand over, so nothing is swapped
		// until it has a parent.
		if (parent == null) {
			return;
		}
		// The layout params are taken before removal so the sliding menu takes the content view's
		// size and rules in the same parent.
		ViewGroup.LayoutParams params = aboveView.getLayoutParams();
		parent.removeView(aboveView);
		slidingMenu.setContent(aboveView);
		// A view can have only one parent, so the menu is detached from any earlier parent before
		// being added here.
		if (slidingMenu.getParent() != null) {
			((ViewGroup) slidingMenu.getParent()).removeView(slidingMenu);
		}
		parent.addView(slidingMenu, params);
	}

	public View findViewById(int id) {
		return slidingMenu == null ? null : slidingMenu.findViewById(id);
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_MENU_SHOWING, slidingMenu.isMenuShowing());
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
