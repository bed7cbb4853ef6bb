/*
 * A ScrollView that stops intercepting a gesture when it begins on an EditText placed directly in
 * its first child, holding more lines than the feed_back_content_lines resource and having a
 * vertical scrollbar, so that box scrolls its own text.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.brinevik.android.R;

public class FeedbackScrollView extends ScrollView {

	boolean editTouched = false;

	public FeedbackScrollView(Context context) {
		super(context);
	}

	public FeedbackScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedbackScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The choice is made on ACTION_DOWN only and held in editTouched for the rest of the gesture,
	 * so later events follow the same path.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 按下时判断是否点在可滚动的输入框上
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			editTouched = hitsScrollableEditText((int)ev.getX(), (int)ev.getY());
			if(editTouched){
				requestDisallowInterceptTouchEvent(true);
			}else{
				requestDisallowInterceptTouchEvent(false);
			}
		}
		
		if (!editTouched && super.onInterceptTouchEvent(ev)) {
			return true;
		}
		return false;
	}

	private boolean hitsScrollableEditText(int x, int y) {
		ViewGroup vg = (ViewGroup) getChildAt(0);
		// Converts the touch point into the child's coordinates by adding the scroll offset and
		// taking off the child's position; only direct children of that child are tested.
		y = y + (getScrollY() - vg.getTop());
		x = x + (getScrollX() - vg.getLeft());
		
		if (vg != null) {
			int childCount = vg.getChildCount();
			Rect bounds = new Rect();
			for (int i = 0; i < childCount; i++) {
				View child = vg.getChildAt(i);
				child.getHitRect(bounds);
				if ((child instanceof EditText)) {
					EditText editText = (EditText) child;
					if(editText.getLineCount() > getResources().getInteger(R.integer.feed_back_content_lines)) {
						if (bounds.contains(x, y) && child.isVerticalScrollBarEnabled()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
