package com.brinevik.android.callback;

import android.graphics.drawable.Drawable;

/**
 * 封面图片加载（CoverLoadTask）完成的通知。
 */
public interface DetailCallback {

	/** 第 position 张图片已加载；失败时 drawable 为 null */
	void onImageLoaded(int position, Drawable drawable);
}
