/*
 * Wires the shared reload view to this detail activity: retry calls loadData, and cancel calls
 * hideLoading.
 */
package com.brinevik.android.activity;

/**
 * 原创作品详情页加载失败时显示“重新加载”，点击后再次加载。
 */
class OriginalDetailReloadCallback extends PageReloadCallback {

	OriginalDetailReloadCallback(AbsOriginalDetailActivity activity) {
		super(activity, activity::loadData, activity::hideLoading);
	}
}
