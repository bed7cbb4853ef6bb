/*
 * Builds one watch-history row from the playback parameters and the plugin type fixed at
 * construction, then hands it to WatchHistoryDao.save. Online playback is recorded only when
 * authResult reports isOrder == 1. Offline playback is always recorded, with an empty url when
 * there is no auth result.
 */
package com.melvenia.logic.play;

import android.content.Context;

import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.dao.WatchHistoryDao;
import com.melvenia.common.enums.ViewMode;

/**
 * 播放插件开始播放一话后，把它记入本地观看记录（每个作品一条）
 */
public class ReadRecordSaver {

	private final int pluginType;

	public ReadRecordSaver(int pluginType) {
		this.pluginType = pluginType;
	}

	/**
	 * 记下看了作品的一话；鉴权未通过（未订购）的在线播放不记
	 */
	public void save(Context context, boolean isOnline, ViewMode viewMode, int channelId, String opusId,
			String opusName, String contentId, String contentName, String current, int quality, String opusUrl,
			String imagePath, String opusWapUrl, int sumCount, AuthResult authResult) {
		if (isOnline && (authResult == null || authResult.isOrder != 1)) {
			return;
		}
		HistoryOpusInfoTableDto record = new HistoryOpusInfoTableDto();
		record.channelId = channelId;
		record.opusId = opusId;
		record.opusName = opusName;
		// 封面已缓存时记本地路径
		record.opusUrl = imagePath != null && imagePath.length() > 0 ? imagePath : opusUrl;
		record.contentId = contentId;
		record.contentName = contentName;
		// viewMode must not be null, since toInt is called on it.
		record.viewMode = viewMode.toInt();
		record.current = current;
		record.quality = quality;
		record.pluginType = pluginType;
		record.opusWapUrl = opusWapUrl;
		// The total episode count is stored as text, so 24 becomes "24".
		record.total = String.valueOf(sumCount);
		record.url = authResult == null ? "" : authResult.url;
		new WatchHistoryDao().save(record);
	}
}
