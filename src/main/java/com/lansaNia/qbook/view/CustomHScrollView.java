/*
 * Horizontal scroll view with no fading edge. It intercepts a touch only when the platform's own
 * interception agrees and a gesture detector sees a mostly horizontal scroll.
 */
package com.lansaNia.qbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHScrollView extends HorizontalScrollView {
	
	private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener());
	
	public CustomHScrollView(Context context) {
		super(context);
		setFadingEdgeLength(0);
	}
	
	public CustomHScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
		setFadingEdgeLength(0);
	}
	
	public CustomHScrollView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		setFadingEdgeLength(0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because && short-circuits, the detector only sees events the superclass already wants to
		// intercept.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Example: distanceX 12 and distanceY 5 count as horizontal, while equal distances
			// count as vertical.
			if(Math.abs(distanceX) > Math.abs(distanceY)){
				return true;
			} else {
				return false;
			}
		}
	}

}
