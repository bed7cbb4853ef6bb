/*
 * Forwards each of the four FileDownloader callbacks unchanged to the listener given in the
 * constructor, so the downloader only sees the DownloadListener interface.
 */
package com.brinevik.logic.impl;

import com.brinevik.android.callback.DownloadListener;

/**
 * 文件下载器（FileDownloader）的回调：把完成、失败、进度、文件大小转交给下载服务。
 */
public class DownloadCallbackImpl implements DownloadListener {

	/**
	 * Receives every forwarded call with the same content id and values.
	 */
	private final DownloadListener service;

	public DownloadCallbackImpl(DownloadListener service) {
		this.service = service;
	}

	@Override
	public void onDownloadComplete(String contentId) {
		service.onDownloadComplete(contentId);
	}

	@Override
	public void onDownloadProgress(String contentId, int progress) {
		service.onDownloadProgress(contentId, progress);
	}

	@Override
	public void onDownloadFailed(String contentId) {
		service.onDownloadFailed(contentId);
	}

	@Override
	public void onDownloadSizeChanged(String contentId, long fileSize) {
		service.onDownloadSizeChanged(contentId, fileSize);
	}
}
