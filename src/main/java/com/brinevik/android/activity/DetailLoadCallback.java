/*
 * Drives the detail page load. fetchData sets activity.loading and runs the OpusDetailLoader. On
 * success, onDataLoaded copies the loader's results into the activity, builds the tabs and shows
 * one. On failure, onLoadFailed hides the loading view and shows a toast.
 * DetailCheckedChangeListener reads the same loading flag to defer tab switches.
 */
package com.brinevik.android.activity;

import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.util.ToastUtil;

/**
 * 详情页的数据加载：取到作品信息后建三个页签并切到选中的页签。
 */
class DetailLoadCallback implements ActivityCallback {

	private final AbsDetailActivity activity;
	private final OpusDetailLoader loader = new OpusDetailLoader();

	DetailLoadCallback(AbsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean fetchData(String... params) {
		// Set before the load starts, so tab taps made during the load are recorded as pending
		// instead of shown.
		activity.loading = true;
		return loader.load(params);
	}

	@Override
	public void onDataLoaded() {
		activity.loading = false;
		activity.cartoonInfo = loader.cartoonInfo;
		activity.opusOrderDto = loader.opusOrder;
		activity.recommendList = loader.recommendList;
		activity.prepareIntents();
		activity.setupTabs();
		activity.showSelectedTab();
		// pending is cleared only after showSelectedTab, which has already shown whichever tab was
		// chosen while loading.
		activity.pending = false;
		// Enables the title-bar button that opens downloaded content once the data has arrived.
		activity.topButton.setEnabled(true);
	}

	@Override
	public void onLoadFailed() {
		activity.loading = false;
		activity.hideLoading();
		ToastUtil.show(activity, activity.getString(R.string.toast_loaddata_fault));
	}
}
