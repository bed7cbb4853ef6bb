package com.brinevik.android.controller;

/**
 * 下载进度的通知（DownloadService 发出）。
 */
public interface ProgressListener {

	/** 进度（0-100） */
	void onProgressChanged(String contentId, int progress);

	/** 得知文件大小 */
	void onFileSizeChanged(String contentId, long fileSize);

	/** 状态变化（见 DownloadEntity 的状态值） */
	void onStatusChanged(String contentId, int status);
}
