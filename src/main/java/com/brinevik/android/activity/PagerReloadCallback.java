/*
 * Keeps one reload view per pager activity in its reloadView field. The first failure adds the
 * view full screen, and later failures only show it again.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.callback.ReloadCallback;

/**
 * 分页浏览页面的数据加载失败重试：失败时显示重新加载视图，点击后按上次的参数重新加载。
 */
class PagerReloadCallback implements ReloadCallback {

	private final AbsPagerActivity activity;

	PagerReloadCallback(AbsPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean canReload() {
		return true;
	}

	@Override
	public void addReloadView(View reloadView) {
		if (activity.reloadView == null) {
			activity.reloadView = reloadView;
			activity.addContentView(reloadView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			activity.reloadView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReload() {
		activity.reloadView.setVisibility(View.GONE);
		// A retry hides the view and reloads with activity.params, so the same arguments are
		// requested again.
		activity.loadData(activity.params);
	}

	@Override
	public void onNoData() {
		activity.hideWaitView();
	}
}
