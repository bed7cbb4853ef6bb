/*
 * Wraps a platform Scroller and lets its interpolator be changed between scrolls. A Scroller takes
 * its interpolator only in its constructor, so a change builds a new instance. The fling,
 * startScroll and query methods pass straight through to the current instance.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚动计算器（android.widget.Scroller），可在每次滚动前换插值器（null 为默认的减速插值）
 */
public class SmoothScroller {

	private final Context context;
	private Scroller scroller;
	private Interpolator interpolator;

	public SmoothScroller(Context context) {
		this.context = context;
		this.scroller = new Scroller(context);
	}

	/**
	 * 设置下一次滚动使用的插值器；正在进行的滚动被停止
	 */
	public void setInterpolator(Interpolator interpolator) {
		// Passing the same interpolator again, including null twice, keeps the current Scroller
		// and any scroll in progress.
		if (this.interpolator == interpolator) {
			return;
		}
		this.interpolator = interpolator;
		scroller.abortAnimation();
		// null selects the constructor without an interpolator.
		scroller = interpolator == null ? new Scroller(context) : new Scroller(context, interpolator);
	}

	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}

	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		scroller.startScroll(startX, startY, dx, dy, duration);
	}

	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	public int getCurrY() {
		return scroller.getCurrY();
	}

	public boolean isFinished() {
		return scroller.isFinished();
	}

	public void abortAnimation() {
		scroller.abortAnimation();
	}

	/**
	 * 正在进行的滚动是否与给定的速度同方向
	 */
	public boolean isScrollingInDirection(float xVelocity, float yVelocity) {
		// Compares, per axis, the sign of the velocity with the sign of the travel. For example, a
		// scroll from startY 0 to finalY 300 matches yVelocity 50 and xVelocity 0, because zero x
		// travel and zero x velocity share signum 0. A finished scroller never matches.
		return !scroller.isFinished()
				&& Math.signum(xVelocity) == Math.signum(scroller.getFinalX() - scroller.getStartX())
				&& Math.signum(yVelocity) == Math.signum(scroller.getFinalY() - scroller.getStartY());
	}
}
