/*
 * Downloads the cover on a worker thread, stores it on the activity, then posts one result message
 * so the UI handler can show it.
 */
package com.brinevik.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.brinevik.android.task.CoverLoadTask;

/**
 * 原创简介页的封面：在后台线程下载封面，交给界面线程（OriginalUiHandler）显示，并通知加载结果。
 */
class OriginalDataRunnable implements Runnable {

	private final DetailShowOriginalActivity activity;

	OriginalDataRunnable(DetailShowOriginalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = activity.cartoonInfo == null ? null : activity.cartoonInfo.getCoverUrl();
		boolean loaded = false;
		// A missing URL, a null bitmap or any exception all end as MSG_COVER_FAILED.
		if (url != null && url.length() > 0) {
			try {
				Bitmap bitmap = CoverLoadTask.downloadBitmap(url);
				if (bitmap != null) {
					// The drawable is stored before the message is sent, so the handler finds it
					// already set.
					activity.coverDrawable = new BitmapDrawable(activity.getResources(), bitmap);
					loaded = true;
				}
			} catch (Exception e) {
				// 取不到封面时保留占位图
			}
		}
		activity.uiHandler.sendEmptyMessage(loaded ? OriginalUiHandler.MSG_COVER_LOADED : OriginalUiHandler.MSG_COVER_FAILED);
	}
}
