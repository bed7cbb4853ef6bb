package com.brinevik.android.activity;

import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.callback.ReloadCallback;

/**
 * 详情页加载失败时显示“重新加载”，点击后再次加载。
 */
class DetailReloadCallback implements ReloadCallback {

	private final AbsDetailActivity activity;

	DetailReloadCallback(AbsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean canReload() {
		return true;
	}

	@Override
	public void addReloadView(View reloadView) {
		activity.addContentView(reloadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onReload() {
		activity.loadData();
	}

	@Override
	public void onNoData() {
		activity.hideLoading();
	}
}
