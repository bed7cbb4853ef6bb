/*
 * A GridView for use inside a scroll container: it measures at the height of all rows and gives up
 * move events and taps whose vertical travel exceeds 100 pixels, leaving them to the parent.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class GridViewHorizontalInScrollView extends GridView {

	public GridViewHorizontalInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	int downX = -1;
	int downY = -1;
	int upX = -1;
	int upY = -1;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			// Declines every move event, so the grid never scrolls itself.
			return false;

		case MotionEvent.ACTION_UP:
			upX = (int) event.getX();
			upY = (int) event.getY();
			int subY = Math.abs(downY - upY);
			// E.g. a press at y 50 and release at y 200 is 150 pixels apart, so the up event is
			// refused and no click fires.
			if (subY > 100) {
				return false;
			}
			break;
		}

		return super.onTouchEvent(event);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's size bits, so AT_MOST
		// lets the grid report its full content height.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
