/*
 * Passes the pressed state down only to children that duplicate their parent's state. On press it
 * skips any such child that is itself clickable or long-clickable, so those children show pressed
 * only from their own touches. A release reaches every duplicating child.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NoPressFrameLayout extends FrameLayout {

	public NoPressFrameLayout( Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoPressFrameLayout( Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoPressFrameLayout( Context context) {
		super(context);
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			View child = getChildAt(i);
			if( pressed && (child.isClickable() || child.isLongClickable())){
				continue;
			}
			if (child.isDuplicateParentStateEnabled()) {
				child.setPressed(pressed);
			}
		}
	}
}
