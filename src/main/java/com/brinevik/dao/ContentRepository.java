package com.brinevik.dao;

import java.util.ArrayList;

/**
 * 已下载内容的查询（下载库）。
 */
public interface ContentRepository {

	/** 频道 channelId 下已下载作品（DownloadItem）的第 pageIndex 页 */
	ArrayList findDownloads(int channelId, int pageIndex, int pageSize);

	/** 作品 opusId 已下载的集（DownloadDetail）的第 pageIndex 页 */
	ArrayList findDownloadDetails(int channelId, String opusId, int pageIndex, int pageSize);

	/** 作品 opusId 加入下载的全部集（DownloadEntity，含未下完的） */
	ArrayList getDownloadedList(int channelId, String opusId);

	/** 频道 channelId 是否有下载完成的内容 */
	boolean hasDownloaded(int channelId);

	/** 是否有任何下载完成的内容 */
	boolean isDownloaded();

	/** 任务 contentAutoId 的记录（DownloadDetail），没有时为空表 */
	ArrayList resolve(String contentAutoId);

	/** 本地播放地址：已下载文件的路径，未下载时为 null */
	String getLocalPlayUrl(int channelId, String contentType, String contentId);
}
