/*
 * A vertically scrolling container with two children: the first is measured at its natural height,
 * and the second fills the view's height and is laid out directly below it. Scrolling runs from 0
 * to the first child's bottom, so once the first child has scrolled away the second fills the
 * view. Both touch handlers record the down point and stay pending until startDragIfNeeded sees
 * movement past the slop. That method then decides whether this view or a list or ScrollView under
 * the finger takes the drag. Drags move the scroll through dragTo, and release velocity goes to
 * fling. The scrollState field is shared between the touch code and Flinger, which keeps
 * re-posting itself each animation frame only while the state is settling or dragging.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.brinevik.framwork.util.Logger;

public class PinnedScrollView extends ViewGroup {

	/**
	 * Minimum finger travel before a drag starts; init replaces this default with the platform's
	 * scaled touch slop.
	 */
	private int touchSlop = 20;
	/**
	 * Finger y of the previous drag step; dragTo scrolls by the difference between it and the new
	 * y.
	 */
	private int lastTouchY;
	private int touchStartY;
	private int touchStartX;
	/**
	 * Holds one of the SCROLL_STATE constants and is read and written by both touch handlers and
	 * by Flinger.run.
	 */
	private int scrollState;
	private VelocityTracker velocityTracker;

	private int maxFlingVelocity;
	private int minFlingVelocity;
	private int activePointerId;

	private Rect hitRect = new Rect();
	/**
	 * Set to plus or minus touchSlop when a drag starts, so the first scroll step ignores the
	 * distance used to cross the slop.
	 */
	private int pendingDelta;
	/**
	 * Set in onLayout to the first child's bottom; it is the upper bound for scrollTo and marks
	 * the point where the second child is pinned.
	 */
	private int maxScrollY;

	private Flinger scroller;

	public PinnedScrollView(Context context) {
		super(context);
		init(context);
	}

	public PinnedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PinnedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		final ViewConfiguration vc = ViewConfiguration.get(context);
		// 400 dp/s converted to pixels, so at density 2 a release slower than 800 px/s does not
		// fling.
		minFlingVelocity = (int) (400 * context.getResources()
				.getDisplayMetrics().density);
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	/**
	 * Every scroll, including Flinger's scrollBy calls, is clamped here to 0..maxScrollY; with
	 * maxScrollY 300, y 350 becomes 300 and y -10 becomes 0.
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, Math.max(0, Math.min(this.maxScrollY, y)));
	}

	/**
	 * velocityY is finger velocity, positive downward, and it is negated because a downward finger
	 * lowers scrollY. A slow release past 90% of maxScrollY snaps to the bottom: with maxScrollY
	 * 500, scrollY 460 snaps and 440 stays.
	 */
	private void fling(int velocityY) {
		final int initialScrollY = getScrollY();
		if (Math.abs(velocityY) > this.minFlingVelocity) {
			if (scroller == null) {
				scroller = new Flinger();
			}

			scroller.startFling(-velocityY);
		} else {
			scrollState = SCROLL_STATE_IDLE;

			if (scroller != null) {
				scroller.stop();
			}

			if (initialScrollY > 0.9f * maxScrollY) {
				snapToBottom();
			}
		}
	}

	public void snapToBottom() {
		smoothScrollTo(0, maxScrollY);
	}

	private static final int SCROLL_STATE_IDLE = -1;
	// 手指按下，尚未决定是否拖动
	private static final int SCROLL_STATE_PENDING = 0;
	private static final int SCROLL_STATE_DRAGGING = 1;
	private static final int SCROLL_STATE_SETTLING = 2;

	void smoothScrollTo(int x, int y) {
		smoothScrollToWithVelocity(x, y, 0);
	}

	void smoothScrollToWithVelocity(int x, int y, int velocity) {
		// Despite the name, this holds the child count, so with no children nothing animates.
		final int childHeight = getChildCount();
		if (childHeight == 0) {
			return;
		}
		final int scrollX = getScrollX();
		final int scrollY = getScrollY();
		final int dx = x - scrollX;
		final int dy = y - scrollY;
		if (dx == 0 && dy == 0) {
			scrollState = SCROLL_STATE_IDLE;
		} else {
			// Flinger.startScroll below replaces this with SETTLING before the first frame runs.
			scrollState = SCROLL_STATE_DRAGGING;
			final int height = getHeight();
			final int halfHeight = height / 2;
			
			final float distanceRatio = Math
					.min(1.0F, 1.0f * Math.abs(dy) / height);
			final float distanceInfluence = halfHeight
					+ halfHeight * influenceCurve(distanceRatio);

			int duration;
			velocity = Math.abs(velocity);
			// With velocity, duration = 8 * round(1000 * influence / velocity): height 1000, dy
			// 1000 gives influence about 617, so velocity 2000 gives 8 * 308 = 2464 ms, capped to
			// 600.
			if (velocity > 0) { // 有惯性
				duration = 8 * Math.round(1000F
						* Math.abs(distanceInfluence / velocity));
			} else { // 无惯性
				// Without velocity the time grows with the fraction of a page moved: dy 500 on
				// height 1000 gives 300 ms, and a full page gives 400.
				final float pageDelta = (float) Math.abs(dy) / height;
				// 距离增量
				duration = (int) ((pageDelta + 1F) * 200F);
			}

			duration = Math.min(duration, 600);

			if (scroller == null) {
				scroller = new Flinger();
			}
			scroller.startScroll(dy, duration, false);
		}
	}

	/**
	 * Maps a 0..1 ratio to a small signed factor: f = 0 gives about -0.233, f = 0.5 gives 0, and f
	 * = 1 gives about 0.233.
	 */
	float influenceCurve(float f) {
		return (float) Math.sin((float) ((f - 0.5F) * 0.4712389167638204));
	}

	/**
	 * Expects two children; the first gets an unbounded height so it takes its natural size, and
	 * the second gets exactly this view's height.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				height, MeasureSpec.UNSPECIFIED));
		getChildAt(1).measure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = getPaddingLeft();
		int childRight = getPaddingRight();
		int childTop = getPaddingTop();

		View firstView = getChildAt(0);
		if(firstView != null){
			firstView.layout(childLeft, childTop, r - l - childRight,
					childTop + firstView.getMeasuredHeight());
			maxScrollY = firstView.getBottom();
		}
		
		getChildAt(1).layout(
				childLeft,
				childTop + firstView.getMeasuredHeight(),
				r - l - childRight,
				b - t + firstView.getMeasuredHeight());

	}

	/**
	 * Always returns true, so once events reach here this view keeps the rest of the gesture;
	 * every event is fed to the velocity tracker first.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (MotionEventCompat.getActionMasked(ev)) {
		case MotionEvent.ACTION_DOWN: {
			// A new touch halts any running animation and drops the Flinger, and the next fling or
			// smooth scroll creates a fresh one.
			if (scroller != null) {
				scroller.stop();
				scroller = null;
			}

			final int x = (int) ev.getX();
			final int y = (int) ev.getY();
			touchStartY = y;
			touchStartX = x;
			scrollState = SCROLL_STATE_PENDING;
			activePointerId = ev.getPointerId(0);
		}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Only a release during a drag flings; a tap that never crossed the slop leaves the
			// scroll where it is.
			if (scrollState == SCROLL_STATE_DRAGGING) {

				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000,
						maxFlingVelocity);
				final int initialVelocity = (int) (VelocityTrackerCompat
						.getYVelocity(velocityTracker, activePointerId));

				fling(initialVelocity);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// If the tracked pointer has left the event, tracking falls back to the first pointer.
			final int index = ev.findPointerIndex(activePointerId);
			int pointerIndex;
			if (index == -1) {
				activePointerId = ev.getPointerId(0);
				pointerIndex = 0;
			} else {
				pointerIndex = index;
			}

			final int y = (int) ev.getY(pointerIndex);
			final int x = (int) ev.getX(pointerIndex);
			switch (scrollState) {
			case SCROLL_STATE_PENDING:
				startDragIfNeeded(x, y);
				break;
			case SCROLL_STATE_DRAGGING:
				dragTo(y);
				break;
			default:
			}
			break;
		}

		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean onIntercept = false;
		MotionEvent vtev = ev;
		switch (MotionEventCompat.getActionMasked(vtev)) {
		case MotionEvent.ACTION_DOWN: {
			final int x = (int) ev.getX();
			touchStartY = (int) ev.getY();
			touchStartX = x;
			scrollState = SCROLL_STATE_PENDING;
			activePointerId = ev.getPointerId(0);
		}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Logger.debug("PinnedScrollView", "onInterceptTouchEvent_up");
			scrollState = SCROLL_STATE_IDLE;
			break;

		case MotionEvent.ACTION_MOVE:
			switch (scrollState) {
			case SCROLL_STATE_PENDING:
				int index = ev.findPointerIndex(activePointerId);
				int pointerIndex;
				if (index == -1) {
					activePointerId = ev.getPointerId(0);
					pointerIndex = 0;
				} else {
					pointerIndex = index;
				}
				final int y = (int) ev.getY(pointerIndex);
				final int x = (int) ev.getX(pointerIndex);
				if (startDragIfNeeded(x, y)) {
					return true;
				}
				break;
			case SCROLL_STATE_DRAGGING:
				return true;
			}
			break;
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(vtev);

		return onIntercept;
	}
	

	/**
	 * Below maxScrollY, an upward finger always drags this view, and a downward finger drags it
	 * unless a list or ScrollView under the finger can still scroll up. At maxScrollY the state
	 * becomes idle when the nested view should keep the gesture, so later moves in it are not
	 * checked again until the next down.
	 */
	private boolean startDragIfNeeded(final int x, final int y) {
		final int deltaY = y - touchStartY;

		final int absY = Math.abs(deltaY);
		final int scrollY = getScrollY();
		if (absY > touchSlop) {
			if(scrollY < maxScrollY){// view没滚动完全
				if(deltaY < 0){
					scrollState = SCROLL_STATE_DRAGGING;
				}else if(deltaY > 0){
					View scrollableChild = findScrollableChildAt(this, x, y);
					if (scrollableChild == null) {// 没有可滚动的子view允许父view滚
						scrollState = SCROLL_STATE_DRAGGING;
						Logger.debug("PinnedScrollView", "null");
					} else if(scrollableChild == null || !canViewScrollUp(scrollableChild)){ //子view已在顶部，响应父view滚
						Logger.debug("PinnedScrollView", "view="+scrollableChild);
						scrollState = SCROLL_STATE_DRAGGING;
					}
				}
			}else if(scrollY == maxScrollY){
				View scrollableChild = findScrollableChildAt(this, x, y);
				if (scrollableChild == null) {// 没有可滚动的子view允许父view滚
					scrollState = SCROLL_STATE_DRAGGING;
				} else if(deltaY > 0 && scrollableChild != null
						&& !canViewScrollUp(scrollableChild)){ //view在顶部，响应父view下拉
					scrollState = SCROLL_STATE_DRAGGING;
				}else{
					scrollState = SCROLL_STATE_IDLE;
				}
			}
			if (scrollState == SCROLL_STATE_DRAGGING) {
				// Example: start y 100, slop 16, and y 130 give lastTouchY 116, so dragTo scrolls
				// by 116 - 130 = -14 rather than -30.
				pendingDelta = deltaY > 0 ? touchSlop : -touchSlop;
				setPressed(false);
				final ViewParent parent = this.getParent();
				if (parent != null) {
					// Keeps ancestor views from taking over the gesture once this view drags.
					parent.requestDisallowInterceptTouchEvent(true);
				}

				lastTouchY = touchStartY + (pendingDelta);
				dragTo(y);
				return true;
			}
		}
		return false;
	}

	/**
	 * A finger moving up makes dy positive and raises scrollY, so content follows the finger.
	 */
	private void dragTo(final int y) {
		final int dy = lastTouchY - y;

		final int scrollY = getScrollY();
		this.scrollTo(0, Math.max(0, Math.min(maxScrollY, scrollY + (dy))));
		lastTouchY = y;
	}

	/**
	 * A list can scroll up unless position 0 is first and its top is at or below 0; a ScrollView
	 * can if its scrollY is above 0; other views use ViewCompat.canScrollVertically.
	 */
	private boolean canViewScrollUp(View view) {
		if (view instanceof AbsListView) {
			AbsListView absListView = (AbsListView) view;
			int firstVisiblePosition = absListView.getFirstVisiblePosition();
			View firstVisibleView = absListView.getChildAt(0);
			if (firstVisiblePosition == 0) {
				if (firstVisibleView != null) {
					return firstVisibleView.getTop() < 0;
				}
				return false;
			}
			return true;
		} else if (view instanceof ScrollView) {
			ScrollView webView = (ScrollView) view;
			int webScrollY = webView.getScrollY();
			if (webScrollY > 0) {
				return true;
			} else {
				return false;
			}
		}
		return ViewCompat.canScrollVertically(view, -1);
	}

	/**
	 * Depth-first search for the first shown AbsListView or ScrollView whose window rectangle,
	 * shifted into this view's coordinates, contains x,y. It does not descend into a match, and it
	 * returns null when nothing matches.
	 */
	private View findScrollableChildAt(ViewGroup viewGroup, final int x,
			final int y) {
		for (int i = 0, childCount = viewGroup.getChildCount(); i < childCount; i++) {
			View child = viewGroup.getChildAt(i);
			if (child instanceof AbsListView || child instanceof ScrollView) {
				final int[] childLoc = new int[2];
				child.getLocationInWindow(childLoc);
				hitRect.set(childLoc[0], childLoc[1], childLoc[0]
						+ child.getWidth(), childLoc[1] + child.getHeight());
				final int[] viewLoc = new int[2];
				this.getLocationInWindow(viewLoc);
				hitRect.offset(-viewLoc[0], -viewLoc[1]);
				if (child.isShown() && hitRect.contains(x, y)) {
					return child;
				}
			} else if (child instanceof ViewGroup) {
				child = findScrollableChildAt((ViewGroup) child, x, y);
				if (child != null) {
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * Drives SmoothScroller on a virtual y axis and applies each frame's change through scrollBy,
	 * re-posting itself on the animation timeline until the scroll ends or hits an edge.
	 */
	private class Flinger implements Runnable {
		private final SmoothScroller scroller;
		private int lastY;

		Flinger() {
			scroller = new SmoothScroller(getContext());
			new SmoothScroller(getContext());
		}

		void startFling(int velocityY) {
			// A negative velocity starts at Integer.MAX_VALUE so the virtual position has room to
			// fall within the 0..MAX_VALUE bounds; otherwise it starts at 0.
			lastY = velocityY < 0 ? Integer.MAX_VALUE : 0;
			scroller.setInterpolator(null);
			scroller.fling(0, lastY, 0, velocityY, 0, Integer.MAX_VALUE, 0,
					Integer.MAX_VALUE);
			scrollState = SCROLL_STATE_SETTLING;
			ViewCompat.postOnAnimation(PinnedScrollView.this, this);
		}

		void startScroll(int snapDistanceY, final int duration,
				boolean customInterpolation) {
			lastY = snapDistanceY < 0 ? Integer.MAX_VALUE : 0;
			scroller.setInterpolator(customInterpolation ? new LinearInterpolator() : null);
			// With snapDistanceY 200, the virtual y moves from 0 to 200, and run scrolls the view
			// by the same total of +200.
			scroller.startScroll(0, lastY, 0, snapDistanceY, duration);
			scrollState = SCROLL_STATE_SETTLING;
			ViewCompat.postOnAnimation(PinnedScrollView.this, this);
		}

		/**
		 * Clears the state and pending frames so a later run, if any is still queued, does
		 * nothing.
		 */
		void stop() {
			scrollState = SCROLL_STATE_IDLE;
			removeCallbacks(this);
			removeCallbacks(velocityChecker);
			scroller.abortAnimation();
		}

		private final Runnable velocityChecker = new Runnable() {
			@Override
			public void run() {
				final int activePointerId = PinnedScrollView.this.activePointerId;
				final VelocityTracker velocityTracker = PinnedScrollView.this.velocityTracker;
				final SmoothScroller scroller = Flinger.this.scroller;

				if (velocityTracker == null || activePointerId == -1) {
					return;
				}

				velocityTracker.computeCurrentVelocity(1000,
						maxFlingVelocity);
				final float yVel = -velocityTracker.getYVelocity(activePointerId);

				if (Math.abs(yVel) >= minFlingVelocity
						&& scroller.isScrollingInDirection(0F, yVel)) {
					postDelayed(this, 40);
				} else {
					stop();
					scrollState = SCROLL_STATE_DRAGGING;
				}
			}
		};

		@Override
		public void run() {
			// Frames run only while settling, or while dragging with the scroller unfinished; any
			// other state aborts the animation.
			switch (scrollState) {
			case SCROLL_STATE_SETTLING:
				break;
			case SCROLL_STATE_DRAGGING:
				if (scroller.isFinished()) {
					return;
				}
				break;
			default:
				removeCallbacks(velocityChecker);
				scroller.abortAnimation();
				return;
			}

			final SmoothScroller scroller = Flinger.this.scroller;
			final boolean keepGoing = scroller.computeScrollOffset();
			final int y = scroller.getCurrY();
			final int deltaY = lastY - y;
			// Each frame's step is capped at the content height minus 1: on an 800 px view with no
			// padding it is at most 799 px.
			final int childHeight = getHeight();
			final int height = childHeight - getPaddingBottom()
					- getPaddingTop();
			final int totalDelta;
			if (deltaY > 0) {
				totalDelta = Math.min(height - 1, deltaY);
			} else {
				totalDelta = Math.max(-(childHeight - getPaddingBottom()
						- getPaddingTop() - 1), deltaY);
			}

			scrollBy(0, -(totalDelta));
			// Because scrollTo clamps, reaching 0 or maxScrollY while moving toward it stops the
			// animation.
			final boolean atEdge = (totalDelta > 0 && getScrollY() == 0)
					|| (totalDelta < 0 && getScrollY() == maxScrollY);

			// bail if we hit the scroll edge
			if (keepGoing && !(atEdge && totalDelta != 0)) {
				if (atEdge) {
					invalidate();
				}
				// Saving y makes the next frame scroll only by the scroller's new movement.
				lastY = y;
				ViewCompat.postOnAnimation(PinnedScrollView.this, this);
			} else {
				stop();
			}
		}
	}

}
