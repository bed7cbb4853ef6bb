/*
 * Stacks two full-size containers, the menu below and the content above. The content is slid
 * sideways with translationX to open or close the menu. menuShowing records the target state and
 * is set before the slide starts, so touch handling reacts at once. While it is true, the content
 * container intercepts every touch and closes the menu on finger up.
 */
package com.brinevik.framwork.widget.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单（behind）在下层，内容（above）在上层；打开菜单时内容向右滑开，露出菜单，
 * 内容在屏幕上留出 behindOffset 宽度，点留出的内容关闭菜单。
 */
public class SlidingMenu extends FrameLayout {

	private static final int ANIMATION_MS = 250;

	private final FrameLayout behindContainer;
	private final FrameLayout aboveContainer;
	private int behindOffset;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		behindContainer = new FrameLayout(context);
		aboveContainer = new FrameLayout(context) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				// 菜单打开时内容不接收操作，点它关闭菜单
				return menuShowing || super.onInterceptTouchEvent(ev);
			}

			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				if (menuShowing) {
					// Every event is consumed while the menu is open, so nothing reaches the
					// content views. Closing waits for ACTION_UP, so one tap closes the menu once.
					if (ev.getAction() == MotionEvent.ACTION_UP) {
						showContent();
					}
					return true;
				}
				return super.onTouchEvent(ev);
			}
		};
		LayoutParams match = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(behindContainer, match);
		// Added after the menu so it is drawn on top, with its own copy of the layout params.
		addView(aboveContainer, new LayoutParams(match));
		// Defaults to 60 dp, for example 120 px at density 2.
		behindOffset = (int) (60 * getResources().getDisplayMetrics().density);
	}

	/** 内容视图 */
	public void setContent(View view) {
		aboveContainer.removeAllViews();
		if (view != null) {
			aboveContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public View getContent() {
		return aboveContainer.getChildCount() > 0 ? aboveContainer.getChildAt(0) : null;
	}

	/** 菜单视图 */
	public void setMenu(View view) {
		behindContainer.removeAllViews();
		if (view != null) {
			behindContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public View getMenu() {
		return behindContainer.getChildCount() > 0 ? behindContainer.getChildAt(0) : null;
	}

	/** 菜单打开时内容留在屏幕上的宽度（像素） */
	public void setBehindOffset(int offsetPixels) {
		this.behindOffset = offsetPixels;
		if (menuShowing) {
			// Moves at once only when the menu is open; when closed, the new offset is used at the
			// next showMenu.
			aboveContainer.setTranslationX(menuWidth());
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		menuShowing = true;
		slideTo(menuWidth(), animate);
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		menuShowing = false;
		slideTo(0, animate);
	}

	private int menuWidth() {
		// Before layout getWidth is 0, so the screen width is used. For example, width 1080 with
		// offset 120 gives a 960 px slide. An offset wider than the view gives 0.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return Math.max(0, width - behindOffset);
	}

	private void slideTo(float x, boolean animate) {
		// Cancels any running slide first, so a quick toggle starts from the current position
		// instead of competing with the old animation.
		aboveContainer.animate().cancel();
		if (animate) {
			aboveContainer.animate().translationX(x).setDuration(ANIMATION_MS).start();
		} else {
			// Jumps straight to x with no animation.
			aboveContainer.setTranslationX(x);
		}
	}
}
