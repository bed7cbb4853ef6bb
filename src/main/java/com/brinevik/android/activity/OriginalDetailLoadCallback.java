/*
 * Runs OpusDetailLoader in fetchData. On success, it copies the info and order into the detail
 * activity before building and selecting the tabs.
 */
package com.brinevik.android.activity;

import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.util.ToastUtil;

/**
 * 原创作品详情页的数据加载：取到作品信息后建页签并切到选中的页签。
 */
class OriginalDetailLoadCallback implements ActivityCallback {

	private final AbsOriginalDetailActivity activity;
	private final OpusDetailLoader loader = new OpusDetailLoader();

	OriginalDetailLoadCallback(AbsOriginalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean fetchData(String... params) {
		return loader.load(params);
	}

	@Override
	public void onDataLoaded() {
		activity.cartoonInfo = loader.cartoonInfo;
		activity.opusOrderDto = loader.opusOrder;
		activity.prepareIntents();
		activity.setupTabs();
		activity.selectTab();
		// isLoaded is set last, so radio clicks during setup only record whichButton and do not
		// select a tab.
		activity.isLoaded = true;
	}

	@Override
	public void onLoadFailed() {
		activity.hideLoading();
		ToastUtil.show(activity, activity.getString(R.string.toast_loaddata_fault));
	}
}
