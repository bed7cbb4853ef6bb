package com.brinevik.android.listener;

import com.brinevik.model.dto.CartoonItem;

/**
 * 播放/下载助手（DetailPlayer）取得播放或下载地址后通知界面。
 */
public interface DownloadListener {

	/**
	 * @param playAction 动作（ActionKey 的名称，如在线看漫画、在线看视频、下载主题）
	 * @param channelId 频道
	 * @param contentType 内容类型或保存路径
	 * @param item 条目
	 * @param isNext 是否是“下一集”
	 * @param justOnline 是否只在线播放
	 * @param url 地址
	 */
	void onPlayNext(String playAction, int channelId, String contentType, CartoonItem item,
			boolean isNext, boolean justOnline, String url);
}
