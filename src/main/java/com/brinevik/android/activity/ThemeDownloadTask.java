/*
 * Reports a theme download to the server on a new thread, without waiting for or checking the
 * reply.
 */
package com.brinevik.android.activity;

import com.brinevik.api.ApiClient;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;

/**
 * 主题下载开始后，在后台向服务端登记这次下载（内容、地址、名称、大小），失败不影响下载。
 */
class ThemeDownloadTask {

	static final String ACTION_REPORT_DOWNLOAD = "reportDownload";

	private final ThemeDatilActivity activity;

	ThemeDownloadTask(ThemeDatilActivity activity) {
		this.activity = activity;
	}

	/**
	 * The values used inside the thread are final so the anonymous Runnable can capture them.
	 */
	void reportDownload(final String contentId, String chapterId, String quality, String format,
			final String url, final String name, String author, String cover, final long size) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Posts the user id, the theme channel id, the activity's theme id, and the
				// content id, url, name and size; the response is discarded.
				ApiClient.post(ACTION_REPORT_DOWNLOAD, ApiClient.params("userId", AppConfig.userId, "channelId",
						ChannelType.THEME.getId(), "opusId", activity.id, "contentId", contentId, "url", url,
						"name", name, "size", size));
			}
		}).start();
	}
}
