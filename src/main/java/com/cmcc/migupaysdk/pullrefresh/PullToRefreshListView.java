/*
 * Supplies a ListView as the scrollable child of PullToRefreshBase and answers the base class's
 * two edge checks from the list's current scroll position. The same instance also listens to the
 * list's scrolling. When scroll loading is enabled and the list comes to rest at its bottom,
 * loading starts without any pull gesture.
 */
package com.cmcc.migupaysdk.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉（或滚动到底）加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		// Registering this view as the scroll listener is what lets onScrollStateChanged start
		// loading; replacing the listener on the returned list would stop scroll-to-bottom
		// loading.
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		// With no adapter or no rows there is nothing to scroll, so a pull in either direction is
		// allowed.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View first = listView.getChildAt(0);
		// Ready only when row 0 is on screen and its top is not above the top padding, i.e. the
		// list is scrolled fully up; a first row tucked even partly under the padding gives false.
		return listView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int lastPosition = adapter.getCount() - 1;
		if (listView.getLastVisiblePosition() < lastPosition) {
			return false;
		}
		// getChildAt takes an index among the visible children, so the adapter position is
		// converted by subtracting the first visible position; e.g. rows 10 to 14 visible gives
		// child index 4.
		View last = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
		return last != null && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the change to idle is checked, so loading starts once when a drag or fling stops at
		// the bottom rather than on every scroll frame.
		if (isScrollLoadEnabled() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
