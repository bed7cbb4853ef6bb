/*
 * Load callback for the similar-works gallery. fetchData runs OpusDetailLoader and succeeds only
 * when the loader also yields a recommend list. onDataLoaded copies that list into the page and
 * builds the gallery.
 */
package com.brinevik.android.activity;

import com.brinevik.android.callback.ActivityCallback;

import java.util.ArrayList;

/**
 * 简介页的相似作品：取到列表后填入下方的画廊。
 */
class CollectionCallback implements ActivityCallback {

	private final DetailShowActivity activity;
	private final OpusDetailLoader loader = new OpusDetailLoader();

	CollectionCallback(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean fetchData(String... params) {
		return loader.load(params) && loader.recommendList != null;
	}

	@Override
	public void onDataLoaded() {
		activity.recomList = new ArrayList(loader.recommendList);
		activity.initSimilarGallery();
	}

	@Override
	public void onLoadFailed() {
		// On failure only the caption is cleared; recomList and the gallery are left as they were.
		activity.similarNameText.setText("");
	}
}
