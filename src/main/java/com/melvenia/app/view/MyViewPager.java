/*
 * ViewPager that will not intercept touches landing on a child registered for the current page, so
 * that child handles the swipe instead of paging.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager：在指定页上，按在指定子视图（如横向滑动的图库）上的手势交给该子视图，不翻页
 */
public class MyViewPager extends ViewPager {

	/** 页序号 -> 该页上自己处理横向滑动的子视图id */
	private final SparseIntArray childIds = new SparseIntArray();

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 在第 page 页，id 为 viewId 的子视图上的手势不翻页
	 */
	public void addChildId(int page, int viewId) {
		// One child per page; a second call for the same page replaces the earlier id.
		childIds.put(page, viewId);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The NO_ID default means the current page has no registered child.
		int viewId = childIds.get(getCurrentItem(), View.NO_ID);
		if (viewId != View.NO_ID) {
			View child = findViewById(viewId);
			if (child != null && child.isShown()) {
				Rect rect = new Rect();
				child.getGlobalVisibleRect(rect);
				// A touch inside the child's visible rectangle returns false, so the pager does
				// not take the gesture; touches elsewhere go through normal paging.
				if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					return false;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
