/*
 * ViewPager that lets chosen child views keep touches inside them. A view id can be registered per
 * page index, and when the current page has one and the touch falls inside that view's hit
 * rectangle, the pager requests that the gesture not be intercepted.
 */
package com.brinevik.framwork;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import android.support.v4.view.ViewPager;

import java.util.HashMap;

public class BaseViewPager extends ViewPager {
	/**
	 * Maps a page index to a view id; a later put for the same index replaces the earlier id.
	 */
	private HashMap<Integer, Integer> hitViewIds = new HashMap<Integer, Integer>();

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void putHitViewId(int index, int viewId) {
		hitViewIds.put(index, viewId);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		for (int i = 0; i < hitViewIds.size(); i++) {
			if (hitViewIds.containsKey(BaseViewPager.this.getCurrentItem())) {
				int id = hitViewIds.get(BaseViewPager.this.getCurrentItem());
				// Ids of zero or below are skipped.
				if (id > 0) {
					View hitView = this.findViewById(id);
					if (hitView != null) {
						Rect rect = new Rect();
						hitView.getHitRect(rect);
						if (rect.contains((int) event.getX(),
								(int) event.getY())) {
							requestDisallowInterceptTouchEvent(true);
						}
					}
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}
}
