/*
 * Turns scroll events into page loads for CustomScrollLoadListView by reading and writing its
 * shared fields. An idle stop records the scroll position, and reaching the end starts loadData.
 */
package com.brinevik.android.modules;

import android.widget.AbsListView;

import com.brinevik.framwork.util.Logger;

/**
 * 可滑动加载列表的滚动监听：滚到底部、没有加载中、且还有未显示的数据时，显示加载尾部并加载下一页。
 */
class ScrollListener implements AbsListView.OnScrollListener {

	private final CustomScrollLoadListView listView;

	ScrollListener(CustomScrollLoadListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// 记下停住的位置，下一页加载完后回到这里
			listView.selectedPosition = view.getFirstVisiblePosition();
			android.view.View first = view.getChildAt(0);
			listView.offset = first == null ? 0 : first.getTop();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first 10 + visible 5 >= total 15 means the last row is showing; an empty
		// list never counts as the bottom.
		boolean atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (atBottom && listView.loading && listView.currentTotalNumber < listView.totalNumber) {
			Logger.debug("scroll", "load next page, shown:" + listView.currentTotalNumber
					+ ",total:" + listView.totalNumber);
			// Clearing loading before loadData makes later scroll callbacks skip until something
			// sets it back to true.
			listView.loading = false;
			listView.selectedPosition = firstVisibleItem + visibleItemCount;
			if (listView.footerView != null) {
				listView.showFooter();
			}
			listView.loadData();
		}
	}
}
