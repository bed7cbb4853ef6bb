package com.brinevik.android.listener;

/**
 * 分集列表中点击“在线播放”或“下载”时通知界面。
 */
public interface EpisodeActionListener {

	/** 在线播放某一集 */
	void onOnlinePlay(String chapterTitle, String movieUrl, String chapterId, int position);

	/** 下载某一集 */
	void onDownload(String couponsType, String videoUrl, String videoId, String videoIntro,
			String videoName, long videoFileSize, String movieTitle, int position);
}
