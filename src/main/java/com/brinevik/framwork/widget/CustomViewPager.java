/*
 * Extends the support ViewPager with two callbacks. A selected-page listener is reached through an
 * overridable onPageSelected hook, and a tap listener reports the current page and its view. init
 * registers an internal page-change listener that forwards each selection to the hook. It also
 * creates a GestureDetector that turns a single tap into a page-click call. dispatchTouchEvent
 * feeds every touch to that detector before normal dispatch, so taps are seen even when a child
 * handles them.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager，增加：子类可重写的 onPageSelected，只关心选中页的监听，点击当前页的监听
 */
public class CustomViewPager extends ViewPager {

	/** 选中页变化 */
	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	/** 点击了当前页 */
	public interface OnPageClickListener {
		void onPageClick(ViewGroup parent, View view, int position);
	}

	private OnPageChangeListener pageChangeListener;
	private OnPageClickListener pageClickListener;
	private GestureDetector tapDetector;

	public CustomViewPager(Context context) {
		super(context);
		init(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Routes through the hook rather than straight to the listener, so a subclass
				// override sees the selection first.
				CustomViewPager.this.onPageSelected(position);
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Ignores taps when no listener is set or the adapter is missing or empty, so a
				// click is never reported for an empty pager.
				if (pageClickListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
					int position = getCurrentItem();
					pageClickListener.onPageClick(CustomViewPager.this, findCurrentPageView(), position);
				}
				// Returning false only concerns the detector. The event goes on through
				// super.dispatchTouchEvent either way.
				return false;
			}
		});
	}

	/**
	 * 选中页变化时调用，子类重写时需调用super（通知监听者）
	 */
	protected void onPageSelected(int position) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.pageClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Fed before super, so the detector sees the event even when a child or the pager's drag
		// handling takes it. Its return value is ignored and does not stop dispatch.
		tapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/** 当前显示在中间的页面视图 */
	private View findCurrentPageView() {
		// Picks the child under the horizontal centre of the visible area. With scrollX 720 and
		// width 720 the centre is 1080, which matches a child spanning 720 to 1440. If no child
		// spans it, the first child is returned, or null when there are no children.
		int center = getScrollX() + getWidth() / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLeft() <= center && center < child.getRight()) {
				return child;
			}
		}
		return getChildCount() > 0 ? getChildAt(0) : null;
	}
}
