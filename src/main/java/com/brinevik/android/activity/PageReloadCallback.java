/*
 * Keeps at most one reload view over the activity's content. Adding a new view first removes the
 * old one, and a retry removes the view before running reload.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.callback.ReloadCallback;

/**
 * 页面加载失败时显示“重新加载”（加在页面内容之上），点击后再次加载（reload）；任务取消时收起等待视图（noData）。
 */
class PageReloadCallback implements ReloadCallback {

	private final Activity activity;
	private final Runnable reload;
	private final Runnable noData;
	private View currentReloadView;

	PageReloadCallback(Activity activity, Runnable reload, Runnable noData) {
		this.activity = activity;
		this.reload = reload;
		this.noData = noData;
	}

	@Override
	public boolean canReload() {
		return true;
	}

	@Override
	public void addReloadView(View reloadView) {
		// Without this removal, repeated failures would stack reload views over the page.
		removeReloadView();
		activity.addContentView(reloadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		currentReloadView = reloadView;
	}

	private void removeReloadView() {
		// A view that is already detached is simply forgotten; the field is cleared in either
		// case.
		if (currentReloadView != null && currentReloadView.getParent() instanceof ViewGroup) {
			((ViewGroup) currentReloadView.getParent()).removeView(currentReloadView);
		}
		currentReloadView = null;
	}

	@Override
	public void onReload() {
		removeReloadView();
		reload.run();
	}

	@Override
	public void onNoData() {
		noData.run();
	}
}
