/*
 * Static helper that saves the channel and opus of a clicked history record to ChannelStore; a
 * null record is ignored.
 */
package com.melvenia.business.plugin;

import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.store.ChannelStore;

/**
 * 打开插件前的记录
 */
public class PluginHelper {

	private PluginHelper() {
	}

	/**
	 * 点了一条观看记录：记下当前打开的作品（统计用）
	 */
	public static void onRecordClick(HistoryOpusInfoTableDto record) {
		if (record != null) {
			ChannelStore.getInstance().save(String.valueOf(record.channelId), record.opusId);
		}
	}
}
