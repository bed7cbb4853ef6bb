/*
 * Detects pulls by comparing the finger's down and up positions, not by following the movement: a
 * downward drag of more than PULL_DISTANCE while at the top calls onRefresh, and an upward drag at
 * the bottom calls onLoadMore if that is enabled. Each callback fires once, until stopRefresh or
 * stopLoadMore clears its flag. The list installs its own scroll listener to keep reachedTop and
 * reachedBottom current, and forwards every event to the listener set through setOnScrollListener.
 * The header is always present; the footer is present only while load-more is enabled.
 */
package com.lansaNia.qbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可上下拉的内容列表：在顶部下拉超过 PULL_DISTANCE 时 onRefresh（上一章），在底部上拉时 onLoadMore（下一章）。
 * reachedTop/reachedBottom 为列表是否到了两端；scrollLocked 时不响应触摸（目录打开时）
 */
public class XListView extends ListView {

	/** 触发拉动的距离（像素） */
	private static final int PULL_DISTANCE = 120;

	public boolean reachedTop = false;
	public boolean reachedBottom = false;
	public boolean scrollLocked = false;

	private final TextView headerView;
	private final TextView footerView;
	private PullListener pullListener;
	private SilidingHorizontalScrollView scrollView;
	private boolean pullLoadEnabled = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	/**
	 * -1 means no press has been recorded; it is reset after each up or cancel.
	 */
	private float downY = -1;
	private OnScrollListener outerScrollListener;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉阅读上一章");
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setText("上拉阅读下一章");
		addHeaderView(headerView, null, false);
		// super is called because the override below only stores the outer listener.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (outerScrollListener != null) {
					outerScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				refreshState();
				if (outerScrollListener != null) {
					outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/** 外层的侧滑视图：拉动时不让它横向滑动 */
	public void setScrollView(SilidingHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void setXListViewListener(PullListener listener) {
		this.pullListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.outerScrollListener = listener;
	}

	/** 是否可以上拉加载（显示底部提示） */
	public void setPullLoadEnable(boolean enable) {
		// Adding or removing only on a change keeps the footer from being added twice.
		if (enable && !pullLoadEnabled) {
			addFooterView(footerView, null, false);
		} else if (!enable && pullLoadEnabled) {
			removeFooterView(footerView);
		}
		pullLoadEnabled = enable;
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loadingMore = false;
	}

	/** 按当前滚动位置更新 reachedTop/reachedBottom */
	public void refreshState() {
		int count = getCount();
		// With no items or no children, the flags keep their previous values.
		if (count == 0 || getChildCount() == 0) {
			return;
		}
		// The header is position 0, so being at the top means the header is fully visible; at the
		// bottom, the last position is the footer when it is shown.
		reachedTop = getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
		reachedBottom = getLastVisiblePosition() == count - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
	}

	public void setHeaderViewTextColor(int color) {
		headerView.setTextColor(color);
		footerView.setTextColor(color);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollLocked) {
			// Returning false drops the whole gesture, ordinary scrolling included.
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			refreshState();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (downY >= 0 && pullListener != null) {
				// Example: down at 300 and up at 450 gives 150, more than 120, so a refresh if at
				// the top; up at 150 gives -150, a load-more if at the bottom.
				float distance = ev.getY() - downY;
				if (distance > PULL_DISTANCE && reachedTop && !refreshing) {
					refreshing = true;
					pullListener.onRefresh();
				} else if (-distance > PULL_DISTANCE && reachedBottom && pullLoadEnabled && !loadingMore) {
					loadingMore = true;
					pullListener.onLoadMore();
				}
			}
			downY = -1;
			break;
		default:
			break;
		}
		// On each move, the outer horizontal view is stopped from taking over the gesture.
		if (scrollView != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
			scrollView.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(ev);
	}

	public interface PullListener {
		/** 顶部下拉 */
		void onRefresh();

		/** 底部上拉 */
		void onLoadMore();
	}
}
