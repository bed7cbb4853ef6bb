/*
 * Contract for controlling the download queue by content id. DownloadManager implements it by
 * sending broadcast commands, and addDownload reports its outcome as an integer code.
 */
package com.brinevik.android.callback;

import java.util.ArrayList;

/**
 * 下载队列的控制：暂停、继续、删除。
 */
public interface DownloadQueueController {

	void pause(String contentId);

	void resume(String contentId);

	void delete(ArrayList<String> contentIds);

	/**
	 * 把一集加入下载。
	 * @return 0 已加入，1 已有记录，3 不允许下载，4 存储空间不足，其它为失败
	 */
	int addDownload(int channelId, String opusId, String opusName, String author, String coverUrl,
			String opusIntro, String category, String couponsType, String contentId, String contentName,
			String contentIntro, int position, long fileSize);
}
