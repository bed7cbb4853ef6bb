package com.brinevik.dao;

import com.brinevik.model.dto.info.DownloadInfo;

/**
 * 一集的下载信息（地址、保存路径）。
 */
public interface DownloadInfoDao {

	/** 下载信息，取不到时为 null */
	DownloadInfo query(int channelId, String contentId);
}
