/*
 * The service converts the drawable and writes it to whatever savePath it holds when the callback
 * fires; position is ignored.
 */
package com.brinevik.android.service;

import android.graphics.drawable.Drawable;

import com.brinevik.android.callback.DetailCallback;
import com.brinevik.framwork.util.Logger;

import java.io.IOException;

/**
 * 下载服务的封面回调：CoverLoadTask 取到封面后，保存到下载服务当前的 savePath。
 */
public class DetailCallbackImpl implements DetailCallback {

	private final DownloadService service;

	public DetailCallbackImpl(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onImageLoaded(int position, Drawable drawable) {
		// A missing cover or a null savePath ends quietly with a log line.
		if (drawable == null || service.savePath == null) {
			Logger.info("zl", "cover not loaded, nothing saved");
			return;
		}
		try {
			service.saveBitmap(service.toBitmap(drawable), service.savePath);
		} catch (IOException e) {
			Logger.error("zl", "save cover failed:" + e.getMessage());
		} catch (ClassCastException e) {
			Logger.error("zl", "cover is not a bitmap:" + e.getMessage());
		}
	}
}
