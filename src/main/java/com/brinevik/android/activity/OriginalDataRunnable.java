package com.brinevik.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		if (url != null && url.length() > 0) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				InputStream in = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				connection.disconnect();
				if (bitmap != null) {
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
