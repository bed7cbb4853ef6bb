/*
 * Refreshes a list once scrolling stops by calling notifyDataSetChanged on its adapter, so the
 * rows rebind while the list is idle. onScroll is left empty; only the change to the idle state
 * does any work.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * 下载明细列表（和已下载作品列表，见DownloadedScrollListener）的滚动：停下来时刷新可见的行
 * （封面等随滚动延后加载的内容）。
 */
class DetailScrollListener implements AbsListView.OnScrollListener {

	private final Activity activity;

	DetailScrollListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			ListAdapter adapter = view.getAdapter();
			// ListAdapter itself has no notifyDataSetChanged, so adapters that aren't a
			// BaseAdapter are left alone.
			if (adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
