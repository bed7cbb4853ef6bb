package com.brinevik.framwork.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

/**
 * Horizontal strip of tabs laid out left to right. With maxTabInPage 0 each tab keeps its own
 * measured width. Otherwise every visible tab gets an equal share of one page and the strip
 * scrolls when there are more tabs than fit. The scroll offset is always kept in [0, contentWidth
 * - viewportWidth].
 */
public class ScrollTabWidget extends ViewGroup {
	private Runnable scrollRunnable;
	private OnTabClickListener tabClickListener;
	private OnTabChangeListener tabChangeListener;

	// width of container, which is also the width of viewport.
	private int viewportWidth;

	// total width of all tabs.
	private int contentWidth;

	// height of this view.
	private int barHeight;

	// height of tab.
	private int innerHeight;

	// width of tab.
	private int tabWidth;

	private Scroller scroller;
	private Paint paint;

	// touch states
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SROLLING = 2;
	private int touchState = TOUCH_STATE_REST;
	private int lastTouchX;
	private int touchSlop;
	private long lastScrollTime;
	private int measuredHeight;

	private int maxTabInPage = 0;
	private int scrollProgress = 0;

	private Rect indicatorRect = new Rect();

	/**
	 * -1 means no tab is selected.
	 */
	private int currentTab = -1;

	public ScrollTabWidget(Context context) {
		super(context);
		initView();
	}

	public ScrollTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ScrollTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// ViewGroup skips its own drawing by default; this turns drawing back on.
		setWillNotDraw(false);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#2277bb"));

		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * signature of this listener.
	 * 
	 */
	public interface OnTabChangeListener {
		/**
		 * called when currentTab is changed.
		 * 
		 * @param newTab
		 *            the new Tab.
		 * @param curTabIndex
		 *            index of currentTab.
		 * @param prevTabIndex
		 *            indxe of previous Tab.
		 * @param clicked
		 *            true if Tab is specified by mouse click/touch.
		 */
		public void onTabChanged(View newTab, int curTabIndex,
                                 int prevTabIndex, boolean clicked);
	}

	/**
	 * signature of this listener.
	 * 
	 */
	public interface OnTabClickListener {
		/**
		 * called when Tab is clicked.
		 * 
		 * @param clickedView
		 *            view of clicked Tab.
		 * @param tabIndex
		 *            index of clicked Tab.
		 * @param clicked
		 *            true if the Tab is clicked which is equals to the
		 *            currentTab
		 */
		public void onTabClick(View clickedView, int tabIndex,
                               boolean clicked);
	}

	/**
	 * Owner activity registers an {@link OnTabChangeListener} to get notified
	 * whenever the currentTab of the tabhost changes.
	 * 
	 * @param l
	 *            The {@link OnTabChangeListener} to use.
	 */
	public void setOnTabChangeListener(OnTabChangeListener l) {
		tabChangeListener = l;
	}

	/**
	 * Owner activity registers an {@link OnTabClickListener} to get notified
	 * whenever a Tab is clicked.
	 * 
	 * @param l
	 *            The {@link OnTabClickListener} to use.
	 */
	public void setOnTabClickListener(OnTabClickListener l) {
		tabClickListener = l;
	}

	/**
	 * add a Tab. if no any tabs added, Tab at index 0 will be selected.
	 * 
	 * @param tabView
	 *            view of Tab, need not be added to this ScrollTabWidget.
	 */
	public void addTab(View tabView) {
		addView(tabView);

		// The first added tab becomes current, so the change listener fires with prevTabIndex -1.
		if (currentTab == -1) {
			setCurrentTab(0);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);

		child.setFocusable(true);
		// The listener looks up the tab's current index when it is clicked, so a tab added at an
		// explicit index and the tabs it shifts still select themselves.
		child.setOnClickListener(new TabClickListener());
	}

	@Override
	public void addView(View child) {
		// Index -1 appends the tab at the end.
		addView(child, -1);
	}

	@Override
	public boolean addViewInLayout(View child, int index,
			ViewGroup.LayoutParams params) {
		child.setOnClickListener(new TabClickListener());

		child.setFocusable(true);

		return super.addViewInLayout(child, index, params, false);
	}

	/**
	 * set maximum tab count in one page. if max sets zero, tabs will be all
	 * visible, otherwise tabs could be scrolled.
	 * 
	 * @param max
	 */
	public void setMaxTabInPage(int max) {
		maxTabInPage = max;

		requestLayout();
	}

	@Override
	public void computeScroll() {
		// Each frame steps through scrollBy, so the clamping in scrollTo applies to every
		// animation step.
		if (scroller.computeScrollOffset()) {
			int oldx = this.getScrollX();
			int oldy = this.getScrollY();

			scrollBy(scroller.getCurrX() - oldx, scroller.getCurrY() - oldy);
			postInvalidate();
		}
	}

	public final void animateScrollTo(int x, int y) {
		animateScrollBy(x - getScrollX(), y - getScrollY());
	}

	public final void animateScrollBy(int dx, int dy) {
		if (getChildCount() == 0) {
			return;
		}

		// Calls less than 250 ms apart jump straight to the target instead of animating.
		long duration = AnimationUtils.currentAnimationTimeMillis()
				- lastScrollTime;
		if (duration > 250L) {
			// Example: contentWidth 800, width 480, scrollX 300, dx 100 gives destX 320 and dx 20.
			int width = Math.max(0, contentWidth - getWidth());
			int scrollX = getScrollX();

			int destX = Math.max(0, Math.min(scrollX + dx, width));
			dx = destX - scrollX;
			scroller.startScroll(scrollX, getScrollY(), dx, 0);

			// The invalidate makes computeScroll run and advance the animation.
			postInvalidate();
		} else {
			// A running animation is stopped so it does not fight the direct jump.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			scrollBy(dx, dy);
		}

		lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
	}

	/**
	 * indicate the offset of the scroller. call this method in OnScrollListener
	 * will help to make a indicator moving underline the scroller.
	 * 
	 * @param progress
	 *            relative progress of scroll percentage.
	 */
	public void setScrollProgress(int progress) {
		scrollProgress = progress;
		// scroll progress has no effects.
		indicatorRect.set(contentWidth * progress / 100, 0, contentWidth
				* progress / 100 + contentWidth, innerHeight);
		invalidate();
	}

	public void setCurrentTabByTag(String tag) {
		View v = findViewWithTag(tag);
		if (v != null) {
			setCurrentTab(indexOfChild(v));
		}
	}

	/**
	 * Set the currently selected tab.
	 * 
	 * @param index
	 *            The index of the tab that should be selected.
	 */
	public void setCurrentTab(int index) {
		selectTab(index, false);
	}

	/**
	 * Set the currently selected tab.
	 * 
	 * @param index
	 *            The index of the tab that should be selected.
	 * @param clicked
	 *            true if Tab is clicked.
	 */
	public void selectTab(int index, boolean clicked) {
		// Indexes at or past the tab count are ignored.
		if (index < getTabCount()) {
			// Clicking the current tab only re-notifies, with the previous index equal to the
			// current one.
			if (index == currentTab && clicked) {
				// is current tab and clicked
				if (tabChangeListener != null) {
					tabChangeListener.onTabChanged(getTabAt(index), index,
							index, clicked);
				}
			} else {
				int prevTab = currentTab;

				if (prevTab != -1) {
					getTabAt(prevTab).setSelected(false);
				}
				currentTab = index;

				// A negative index clears the selection without scrolling.
				if (index >= 0) {
					getTabAt(currentTab).setSelected(true);

					// The indicator is a 6 px strip at the bottom of the tab. Example: tab 2,
					// tabWidth 160, innerHeight 48 gives (320, 42, 480, 48).
					indicatorRect.set(currentTab * tabWidth, innerHeight - 6,
							(currentTab + 1) * tabWidth, innerHeight);

					scrollToTab(currentTab);
				}

				if (tabChangeListener != null) {
					tabChangeListener.onTabChanged(getTabAt(currentTab),
							currentTab, prevTab, clicked);
				}
			}
		}
	}

	/**
	 * scroll to specified tab in smooth way.
	 * 
	 * @param tabIndex
	 */
	public void scrollToTab(final int tabIndex) {
		// Only one scroll request is pending at a time, and the newest one wins.
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}

		// Posted so it runs after layout, when child positions are known.
		scrollRunnable = new Runnable() {
			public void run() {
				View tabToScrollTo = getChildAt(tabIndex);

				int scrollLeft = getScrollX();
				// The tab is widened by one tabWidth on each side so its neighbours stay in view.
				// Example: a tab at 480..640, tabWidth 160, viewport 480, scrollX 0 gives
				// 320..800, so x becomes 320.
				int tabLeft = tabToScrollTo.getLeft() - tabWidth;
				int tabRight = tabToScrollTo.getRight() + tabWidth;

				int x = scrollLeft;
				if (scrollLeft <= tabLeft) {
					if (viewportWidth + scrollLeft < tabRight) {
						x = tabRight - viewportWidth;
					}
				} else {
					// A negative x here is clamped to 0 by scrollTo.
					x = tabLeft;
				}

				animateScrollTo(x, 0);

				scrollRunnable = null;
			}
		};

		post(scrollRunnable);
	}

	/**
	 * get index of current tab. returns -1 if non tabs exist.
	 * 
	 * @return
	 */
	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * get count of tabs.
	 * 
	 * @return count of tabs.
	 */
	public int getTabCount() {
		return getChildCount();
	}

	/**
	 * get specified tab view.
	 * 
	 * @param index
	 *            index of the tab.
	 * @return view of the tab.
	 */
	public View getTabAt(int index) {
		return getChildAt(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();
		int width = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();

		viewportWidth = width;
		measuredHeight = height;

		// measure children.
		if (maxTabInPage == 0) {
			contentWidth = 0;
			barHeight = height;

			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					measureChild(child, widthMeasureSpec, heightMeasureSpec);

					contentWidth += child.getMeasuredWidth();
				}
			}

			// This is the average over all children, GONE ones included. It is used only to place
			// the indicator.
			tabWidth = count > 0 ? contentWidth / count : 0;

			innerHeight = height - this.getPaddingTop()
					- this.getPaddingBottom();
		} else {
			// check count of the ACTUAL tabs.
			int actualTabCount = 0;

			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					actualTabCount++;
				}
			}

			// measure View.
			if (actualTabCount > 0) {
				// Example: an inner width of 480 with max 4 gives tabWidth 120. Two tabs give 240
				// each and fill the page.
				if (actualTabCount >= maxTabInPage) {
					// horizontal scroll is necessary.
					tabWidth = (width - this.getPaddingLeft() - this
							.getPaddingRight()) / maxTabInPage;
				} else {
					tabWidth = (width - this.getPaddingLeft() - this
							.getPaddingRight()) / actualTabCount;
				}
			}

			innerHeight = height - this.getPaddingTop()
					- this.getPaddingBottom();

			// Padding is not part of contentWidth.
			contentWidth = actualTabCount * tabWidth;
			barHeight = measuredHeight;

			// The indicator is recomputed because tabWidth may have changed.
			if (currentTab > -1) {
				indicatorRect.set(currentTab * tabWidth, innerHeight - 6,
						(currentTab + 1) * tabWidth, innerHeight);
			}

			int widthMeasureSpecOptm = MeasureSpec.makeMeasureSpec(tabWidth,
					MeasureSpec.EXACTLY);
			int heightMeasureSpecOptm = MeasureSpec.makeMeasureSpec(innerHeight,
					MeasureSpec.EXACTLY);

			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					child.measure(widthMeasureSpecOptm, heightMeasureSpecOptm);
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width;
		int height;
		int count = getChildCount();
		int left;
		int contentTop;

		left = this.getPaddingLeft();
		contentTop = this.getPaddingTop();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				width = child.getMeasuredWidth();
				height = child.getMeasuredHeight();

				child.layout(left, contentTop, left + width, contentTop
						+ height);

				left += child.getMeasuredWidth();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		// Once dragging, every later event goes to this view, so tabs get no clicks.
		if (touchState == TOUCH_STATE_SROLLING) {
			// intercept touch event.
			return true;
		}

		int x = (int) ev.getX();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			int xDiff = Math.abs(x - lastTouchX);

			if (xDiff > touchSlop) {
				touchState = TOUCH_STATE_SROLLING;
				lastTouchX = x;

				if (getParent() != null) {
					// Keeps an enclosing scrolling parent from taking over the horizontal drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}

			break;

		case MotionEvent.ACTION_DOWN:
			touchState = TOUCH_STATE_REST;
			lastTouchX = x;

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;

			break;
		}

		// A tap stays at rest and is not intercepted, so the tab's click still fires.
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final boolean consume = true;

		int x = (int) ev.getX();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (touchState == TOUCH_STATE_SROLLING) {
				touchState = TOUCH_STATE_REST;
				lastTouchX = x;
			} else {
				// Declining DOWN stops the rest of this gesture from coming here.
				return false;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == TOUCH_STATE_SROLLING) {
				int deltaX = x - lastTouchX;
				// Moving the finger right lowers scrollX, and scrollTo clamps the result.
				scrollBy(-deltaX, 0);
				lastTouchX = x;
			} else if (touchState == TOUCH_STATE_REST) {
				if (Math.abs(x - lastTouchX) > touchSlop) {
					lastTouchX = x;
					touchState = TOUCH_STATE_SROLLING;
				}
			}

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;
			break;
		}

		return consume;
	}

	@Override
	public void scrollTo(int x, int y) {
		// make it clamped in the range of viewport.
		int destX = clamp(x, 0, Math.max(0, contentWidth - viewportWidth));

		super.scrollTo(destX, y);
	}

	/**
	 * If lo > hi the result is hi.
	 */
	public static final int clamp(int value, int lo, int hi) {
		return Math.min(hi, Math.max(lo, value));
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	/**
	 * listener of tab <code>onClick</code>.
	 * 
	 */
	private class TabClickListener implements OnClickListener {
		public void onClick(View v) {
			final int position = indexOfChild(v);
			if (tabClickListener != null) {
				// Evaluated before selectTab changes currentTab, so it is true only for a click on
				// the tab that was already current.
				tabClickListener.onTabClick(v, position,
						(position == currentTab));
			}
			selectTab(position, true);
		}
	}
}
