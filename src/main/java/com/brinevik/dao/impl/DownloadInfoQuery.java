/*
 * Fetches one episode's download info from the server through ApiClient and turns a relative save
 * path into a path under the device's content directory.
 */
package com.brinevik.dao.impl;

import android.content.Context;

import com.brinevik.api.ApiClient;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.dao.DownloadInfoDao;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.info.DownloadInfo;

import java.io.File;

/**
 * 向服务端 getDownloadUrl（channelId、contentId）取一集的下载地址与建议的文件名。
 */
public class DownloadInfoQuery implements DownloadInfoDao {

	public static final String ACTION_DOWNLOAD_URL = "getDownloadUrl";

	private final Context context;

	public DownloadInfoQuery(Context context) {
		this.context = context;
	}

	@Override
	public DownloadInfo query(int channelId, String contentId) {
		ApiResponse response = ApiClient.get(ACTION_DOWNLOAD_URL, ApiClient.params("channelId", channelId,
				"contentId", contentId));
		// A null response, a failed one, or data of another type all give null.
		if (response == null || !response.isSuccess() || !(response.getData() instanceof DownloadInfo)) {
			return null;
		}
		DownloadInfo info = (DownloadInfo) response.getData();
		// 服务端给的是建议的文件名：文件放在设备存储的下载目录里
		if (info.getSavePath() != null && !new File(info.getSavePath()).isAbsolute()
				&& StoragePaths.getContentPath() != null) {
			// Plain concatenation, so the content path must already end with a separator; an
			// absolute path, or a null content path, leaves the value as sent.
			info.setSavePath(StoragePaths.getContentPath() + info.getSavePath());
		}
		return info;
	}

	public Context getContext() {
		return context;
	}
}
