/*
 * Blocks on a network lookup and a database write, so it belongs off the main thread. Quality is
 * stored first. The download URL is fetched only when it is missing, and only a URL that was found
 * is saved to the download table. After that, a task with status 1 may start.
 */
package com.brinevik.android.service;

import com.brinevik.dao.impl.DownloadInfoQuery;
import com.brinevik.framwork.util.Logger;
import com.brinevik.logic.impl.DownloadDatabase;
import com.brinevik.model.dto.download.DownloadEntity;
import com.brinevik.model.dto.info.DownloadInfo;

/**
 * 新加入的下载任务的准备（后台线程）：记下清晰度；任务还没有下载地址时，
 * 向服务端查询（channelId、contentId）并记入任务与下载库；然后请下载服务开始下一个等待的任务。
 */
public class ContentDownloadTask implements Runnable {

	private final DownloadService service;
	private final int channelId;
	private final String opusId;
	private final String contentId;
	private final DownloadEntity entity;
	private final int quality;

	public ContentDownloadTask(DownloadService service, int channelId, String opusId, String contentId,
			DownloadEntity entity, int quality) {
		this.service = service;
		this.channelId = channelId;
		this.opusId = opusId;
		this.contentId = contentId;
		this.entity = entity;
		this.quality = quality;
	}

	@Override
	public void run() {
		entity.setQuality(quality);
		String url = entity.getDownloadUrl();
		// A null URL and an empty URL both trigger the lookup; an existing URL skips the network
		// and the database entirely.
		if (url == null || url.length() == 0) {
			DownloadInfo info = new DownloadInfoQuery(service).query(channelId, contentId);
			if (info != null && info.getDownloadUrl() != null && info.getDownloadUrl().length() > 0) {
				entity.setDownloadUrl(info.getDownloadUrl());
				new DownloadDatabase(service).insert(entity.getId(), entity.getDownloadUrl(),
						entity.getContentLength(), entity.getProgress(), opusId, entity.getStatus());
			} else {
				// On failure the entity keeps no URL, yet the status check below still runs.
				Logger.error("zl3", "no download url for channel " + channelId + " content " + contentId);
			}
		}
		// status 1: still waiting, so start it unless another download is running
		if (entity.getStatus() == 1) {
			service.startNextDownload();
		}
	}
}
