package com.brinevik.android.callback;

/**
 * 下载任务的结果通知（DownloadService 实现）。
 */
public interface DownloadListener {

	/** 下载完成 */
	void onDownloadComplete(String contentId);

	/** 下载进度（0-100） */
	void onDownloadProgress(String contentId, int progress);

	/** 下载失败 */
	void onDownloadFailed(String contentId);

	/** 得知文件大小 */
	void onDownloadSizeChanged(String contentId, long fileSize);
}
