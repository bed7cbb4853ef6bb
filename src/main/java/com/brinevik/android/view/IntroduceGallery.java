/*
 * A Gallery for intro pages that turns each fling into one simulated arrow-key press and tracks
 * the 1-based page index itself. When a leftward fling moves the index past the last page, it
 * starts the given intent and calls the completion listener. Only the four-argument constructor
 * sets count, intent and listener; with the attribute constructor totalCount stays 0, so the index
 * never changes and nothing is launched.
 */
package com.brinevik.android.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.brinevik.android.callback.CompletionListener;
import com.brinevik.framwork.util.Logger;

/**
 * 功能：引导页用的Gallery 滑过最后一页时启动下一个activity
 */
public class IntroduceGallery extends Gallery {

	int currentIndex = 1;
	int totalCount;

	Context context;
	Intent intent;
	CompletionListener completionListener;

	public IntroduceGallery(Context context, int count, Intent intent,
			CompletionListener completionListener) {
		super(context);
		this.context = context;
		this.totalCount = count;
		this.intent = intent;
		this.completionListener = completionListener;
	}

	public IntroduceGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 是否向右滑动
	 * 
	 * @param e2
	 * @return
	 */
	private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	/**
	 * 滑动
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		int keyCode;
		boolean passedEnd = false;
		if (isSwipeRight(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;

			// The index only goes back while above the first page, so a rightward fling on page 1
			// keeps it at 1.
			if (currentIndex > 1 && currentIndex <= totalCount) {
				currentIndex--;
			}

		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;

			// 向左滑动，显示下一页
			if (currentIndex >= 1 && currentIndex <= totalCount) {
				currentIndex++;
				// With totalCount 3, a leftward fling on page 3 makes the index 4, so passedEnd is
				// true. Later flings see 4 > totalCount, skip this block and leave passedEnd
				// false, so the launch happens only once.
				passedEnd = currentIndex > totalCount;
			}

		}

		// The key press moves the Gallery by one item, whatever the fling velocity.
		onKeyDown(keyCode, null);// 模拟方向键以滚动

		Logger.debug("dev", "initSize:" + currentIndex + " sumCount:" + totalCount);
		if (passedEnd) {// 最后一页之后启动下一个界面
			if (intent != null) {
				context.startActivity(intent);

				completionListener.onComplete();
			}
		}

		// Returning true without calling super consumes the fling, so the Gallery's own fling
		// scrolling never runs.
		return true;
	}
}
