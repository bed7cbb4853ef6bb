/*
 * Routes gesture callbacks from a GestureDetector to whichever of two reading views is showing.
 * For down, double-tap, scroll and single-tap, the cartoon view gets the event when it is visible,
 * and the roll-paper view gets it otherwise. Fling reaches only the roll-paper view, and only
 * while that view is visible. Each override logs through F.out and then returns the superclass
 * result, so the return values come from SimpleOnGestureListener, not from the views.
 */
package com.android.zkyc.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.zkyc.utils.F;

public class GestureComicListener extends GestureDetector.SimpleOnGestureListener {

	private CartoonView cartoonView;
	private RollPaperView rollPaperView;

	public GestureComicListener(CartoonView cartoonView, RollPaperView rollPaperView) {
		this.cartoonView = cartoonView;
		this.rollPaperView = rollPaperView;
	}
	// 按住事件
	@Override
	public boolean onDown(MotionEvent e) {
		F.out("paperplaylistener-----------onDown(MotionEvent e)");
		// Only cartoonView's visibility picks the target, so the else branch also runs when both
		// views are hidden.
		if (this.cartoonView.getVisibility() == CartoonView.VISIBLE) {
			this.cartoonView.onDown(e);
		} else {
			this.rollPaperView.onDown(e);
		}
		return super.onDown(e);
	}

	// 滑动
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		F.out("paperplaylistener-----------onFling()");
		// Unlike the other callbacks, fling has no cartoon branch, so it is dropped while the
		// cartoon view shows.
		if (this.rollPaperView.getVisibility() == CartoonView.VISIBLE) {
			this.rollPaperView.onFling(e1, e2, velocityX, velocityY);
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	// 双击事件
	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		F.out("paperplaylistener-----------onDoubleTapEvent(MotionEvent e)");
		// GestureDetector reports down, move and up of the second tap here; forwarding only
		// ACTION_DOWN delivers each double tap to a view once.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.cartoonView.getVisibility() == CartoonView.VISIBLE) {
				this.cartoonView.onDoubleTapEvent(event);
			} else {
				this.rollPaperView.onDoubleTapEvent(event);
			}
		}
		return super.onDoubleTapEvent(event);
	}

	/**
	 * 按住且移动
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		F.out("paperplaylistener-----------onScroll()");
		if (this.cartoonView.getVisibility() == CartoonView.VISIBLE) {
			this.cartoonView.onScroll(e1, e2, distanceX, distanceY);
		} else {
			this.rollPaperView.onScroll(e1, e2, distanceX, distanceY);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * 点击事件
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		F.out("paperplaylistener-----------onSingleTapConfirmed(MotionEvent e)");
		if (this.cartoonView.getVisibility() == CartoonView.VISIBLE) {
			this.cartoonView.onSingleTapConfirmed(e);
		} else {
			this.rollPaperView.onSingleTapConfirmed(e);
		}
		return super.onSingleTapConfirmed(e);
	}

}
