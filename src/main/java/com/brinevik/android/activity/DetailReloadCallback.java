/*
 * Gives PageReloadCallback the activity's loadData as the retry action and hideLoading as the
 * second hook.
 */
package com.brinevik.android.activity;

/**
 * 详情页加载失败时显示“重新加载”，点击后再次加载。
 */
class DetailReloadCallback extends PageReloadCallback {

	DetailReloadCallback(AbsDetailActivity activity) {
		super(activity, activity::loadData, activity::hideLoading);
	}
}
