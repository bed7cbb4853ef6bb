/*
 * Lets the host app merge a server chapter list into the reader's local one and record reading
 * progress.
 */
package com.lansaNia.qbook.bridge;

import com.lansaNia.qbook.bean.QbookItem;
import com.melvenia.android.store.ChannelStore;

import java.util.ArrayList;

/**
 * 主程序给Q版书阅读器的回调：把服务器给的章节列表（json）并入本地的章节列表
 */
public interface QbookCallback {

	ArrayList<QbookItem> mergeQbookList(String gsonString, ArrayList<QbookItem> localQbookList);

	/**
	 * 阅读器退出或换章时记下阅读记录（作品、章节）；current 为 "百分比&位置&偏移"
	 */
	default void saveReadRecord(int channelId, String opusId, String contentId, String contentName, String current,
			int online, int lastIndexId, String lastContentName, String filePath, String isFree, String nextContentId) {
		// By default only three values reach ChannelStore.saveHistory: the channel id turned into
		// a decimal string, plus opusId and contentId.
		ChannelStore.getInstance().saveHistory(String.valueOf(channelId), opusId, contentId);
	}
}
