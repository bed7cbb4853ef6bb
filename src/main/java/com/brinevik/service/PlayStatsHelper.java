/*
 * Static helpers for plugin services. getOfflinePlayInfo builds play info from the local chapter
 * table, but only for a finished download whose file still exists. savePlayState overwrites the
 * last play state in plugin_play_state. toResultEntity maps an API result onto a 0/1 ResultEntity.
 */
package com.brinevik.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.dao.ContentInfoDao;
import com.melvenia.app.CmdmApplication;
import com.brinevik.framwork.ActionResult;
import com.brinevik.pluginInterface.ContentPlayInfo;
import com.brinevik.pluginInterface.ResultEntity;

import java.io.File;

/**
 * 插件服务的播放状态：离线播放信息取自本地章节库，最近一次播放的状态存在 plugin_play_state 中
 */
final class PlayStatsHelper {

	/** 本地章节下载完成的状态 */
	private static final int STATUS_DOWNLOADED = 5;

	static final String PREFS = "plugin_play_state";

	private PlayStatsHelper() {
	}

	/**
	 * 已下载到本地（文件还在）的一话的播放信息，没有时为null
	 */
	static ContentPlayInfo getOfflinePlayInfo(int channelId, String opusId, String contentId, int viewMode) {
		ContentInfoDao dao = new ContentInfoDao();
		ContentInfoTableDto content = dao.getContentInfo(channelId, opusId, contentId);
		// Four cases give null: no row, a status other than downloaded, no save path, or a path
		// whose file is gone.
		if (content == null || content.getStatus() != STATUS_DOWNLOADED || content.getSavePath() == null
				|| !new File(content.getSavePath()).exists()) {
			return null;
		}
		ContentPlayInfo info = new ContentPlayInfo();
		info.result = 1;
		info.canUse = 1;
		info.contentId = contentId;
		info.contentName = content.getContentName();
		info.viewMode = viewMode;
		info.quality = content.getQuality();
		info.indexId = content.getIndexId();
		// An index of 0 or below gives an empty next id; for index 3, the next id is looked up at
		// index 4 of the same work.
		info.nextContentId = content.getIndexId() > 0
				? dao.getContentIdByIndex(channelId, opusId, content.getIndexId() + 1) : "";
		// For offline play, url holds the local file path rather than a network address.
		info.url = content.getSavePath();
		info.pluginType = content.getPluginType();
		return info;
	}

	/**
	 * 记下最近一次播放的状态（作品、一话、方式、清晰度、下一话、地址）
	 */
	static void savePlayState(int channelId, String opusId, String opusWapUrl, String lastContentName,
			String contentId, String contentName, int viewMode, String current, String total, int quality,
			String nextContentId, String url, int indexId, int pluginType) {
		// Each call replaces every key, so only the most recent play is kept; apply writes in the
		// background without blocking the caller.
		SharedPreferences.Editor editor = CmdmApplication.getAppcationContext()
				.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putInt("channelId", channelId);
		editor.putString("opusId", opusId);
		editor.putString("opusWapUrl", opusWapUrl);
		editor.putString("lastContentName", lastContentName);
		editor.putString("contentId", contentId);
		editor.putString("contentName", contentName);
		editor.putInt("viewMode", viewMode);
		editor.putString("current", current);
		editor.putString("total", total);
		editor.putInt("quality", quality);
		editor.putString("nextContentId", nextContentId);
		editor.putString("url", url);
		editor.putInt("indexId", indexId);
		editor.putInt("pluginType", pluginType);
		editor.apply();
	}

	/**
	 * 接口结果转成插件要的结果：没有结果时为繁忙提示，服务器结果码0为成功，其他为失败
	 */
	static ResultEntity toResultEntity(ActionResult<?> result, String busyMessage) {
		// A null result gets code 1 with busyMessage. Otherwise any non-zero server code, for
		// example 3, becomes 1, and the server message is kept.
		if (result == null) {
			return new ResultEntity(1, busyMessage);
		}
		return new ResultEntity(result.code == 0 ? 0 : 1, result.message);
	}
}
