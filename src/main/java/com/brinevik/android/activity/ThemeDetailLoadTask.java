/*
 * Fetches ThemeCategoryShowActivity's targetPage in the background and then calls its success or
 * failure callback.
 */
package com.brinevik.android.activity;

import android.os.AsyncTask;

/**
 * 在后台取专题的第 targetPage 页（每页 10 项），取到后记下总页数并刷新列表，失败时更新页码并提示加载失败。
 */
class ThemeDetailLoadTask extends AsyncTask<Void, Void, Boolean> {

	private final ThemeCategoryShowActivity activity;

	ThemeDetailLoadTask(ThemeCategoryShowActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// The page number is passed as a string; any runtime exception counts as a failed load
			// instead of ending the background thread.
			return activity.fetchData(String.valueOf(activity.targetPage));
		} catch (RuntimeException e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		// Nothing runs once the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		if (loaded) {
			// pageCount is copied from sumPage only after a successful fetch, so a failure keeps
			// the old count.
			activity.pageCount = activity.sumPage;
			activity.onDataLoaded();
		} else {
			activity.onLoadFailed();
		}
	}
}
