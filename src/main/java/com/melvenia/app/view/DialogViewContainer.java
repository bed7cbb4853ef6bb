/*
 * LinearLayout that swallows touches for a set time after it attaches to a window, so taps during
 * the enter animation reach no child.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 对话框内部容器
 */
public class DialogViewContainer extends LinearLayout {

	private long enterAnimationDuration;
	
	private long attachTime;
	
	public DialogViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DialogViewContainer(Context context) {
		super(context);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachTime = System.currentTimeMillis();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		boolean dispatched = false;
		// Events count as handled without reaching children until more than enterAnimationDuration
		// ms have passed since attaching; with the default 0, only events in the same millisecond
		// are swallowed.
		if (System.currentTimeMillis() - attachTime > enterAnimationDuration) {
			dispatched = super.dispatchTouchEvent(ev);
		} else {
			dispatched = true;
		}
		return dispatched;
	}
	
	public void setEnterAnimationDuration(long duration) {
		this.enterAnimationDuration = duration;
	}
}
