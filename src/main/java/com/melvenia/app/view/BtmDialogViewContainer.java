/*
 * A RelativeLayout that consumes every touch for enterAnimationDuration ms after it is attached to
 * a window, so taps during the enter animation reach no child.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BtmDialogViewContainer extends RelativeLayout {
	private long showTime;
	/**
	 * Defaults to 0, so until it is set only touches in the same millisecond as attach are
	 * blocked.
	 */
	private long enterAnimationDuration;
	public BtmDialogViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BtmDialogViewContainer(Context context) {
		super(context);
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The window starts from attach. A detach and re-attach restarts it.
		showTime = System.currentTimeMillis();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//动画结束之前拦截触摸事件
		if (System.currentTimeMillis() - showTime <= enterAnimationDuration) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setEnterAnimationDuration(long enterAnimationDuration){
		this.enterAnimationDuration=enterAnimationDuration;
	}
}
