package com.brinevik.framwork.callback;

import android.graphics.drawable.Drawable;

/**
 * 列表图片加载完成的回调：position 是发起加载时的列表位置
 */
public interface GroupChildAdapterCallback {

	/**
	 * 在主线程调用；drawable 为 null 表示加载失败
	 */
	void onImageLoaded(int position, Drawable drawable);
}
