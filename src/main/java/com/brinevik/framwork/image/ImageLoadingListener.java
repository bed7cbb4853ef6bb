/*
 * Callbacks for one image load, reporting start, completion or failure with the image URI and
 * target view.
 */
package com.brinevik.framwork.image;

import android.view.View;

/**
 * 网络图片加载过程的回调：开始、完成、失败
 */
public interface ImageLoadingListener {

	void onLoadingStarted(String imageUri, View view);

	void onLoadingComplete(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view);
}
