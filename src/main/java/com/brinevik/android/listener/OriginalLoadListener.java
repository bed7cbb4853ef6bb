/*
 * Loaders report a failed or a finished original-detail load through these two methods.
 */
package com.brinevik.android.listener;

/**
 * 原创详情数据加载的结果通知。
 */
public interface OriginalLoadListener {

	void onLoadFailed();

	void onLoadComplete();
}
