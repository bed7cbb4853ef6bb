/*
 * Starts a plugin player activity for an opus chapter by class name. open picks the video player
 * for channel 4 and the comic player otherwise, packs the chapter fields into extras and reports
 * whether an activity was found; chapterIntent only builds an intent from a string array for the
 * caller to start.
 */
package com.brinevik.framwork.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.melvenia.common.ChannelType;

/**
 * 打开作品的一章进行播放（阅读）：动画频道(4)用视频播放插件，其他频道用漫画阅读插件。
 * 插件页面按类名启动（插件在单独的包中，不在编译时依赖它们）；章节信息放在 Intent 的 extras 中。
 */
public class OpusNavigator {

	/** 动画频道 */
	public static final int CHANNEL_ANIMATION = 4;
	public static final String VIDEO_PLAYER = "com.brinevik.plugin.CartoonPlayerActivity";
	public static final String COMIC_PLAYER = "com.brinevik.plugin.ComicPlayerActivity";

	/**
	 * 从头（或服务器记录的进度）播放
	 */
	public static boolean open(Context context, int channelId, String opusId, String contentId, int quality,
			int pluginType) {
		return open(context, channelId, opusId, contentId, quality, pluginType, null);
	}

	/**
	 * 从书签位置 markValue（页码或播放进度）开始播放
	 */
	public static boolean open(Context context, int channelId, String opusId, String contentId, int quality,
			int pluginType, String markValue) {
		Intent intent = new Intent();
		intent.setClassName(context, channelId == CHANNEL_ANIMATION ? VIDEO_PLAYER : COMIC_PLAYER);
		intent.putExtra("channelId", channelId);
		intent.putExtra("opusId", opusId);
		intent.putExtra("contentId", contentId);
		intent.putExtra("quality", quality);
		intent.putExtra("pluginType", pluginType);
		// A start without a bookmark carries no markValue extra at all.
		if (markValue != null) {
			intent.putExtra("markValue", markValue);
		}
		// A non-activity context has no task to join, so Android requires the new-task flag there.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Logger.error("OpusNavigator", "no player for channel " + channelId);
			return false;
		}
	}

	/**
	 * 作品详情中观看一章的Intent：观看参数 {频道, 作品, 章节id, 章节名, 集序号, ...}；作品的频道channelId
	 * 为动画、故事时用视频播放插件，其他用漫画阅读插件
	 */
	public static Intent chapterIntent(Context context, String channelId, String[] params, String opusName) {
		// Here channel ids are strings, compared with the text of the ANIMATION and STORY codes;
		// the extras are strings too, unlike the int extras from open, so readers must use the
		// matching getter.
		boolean video = String.valueOf(ChannelType.ANIMATION.toInt()).equals(channelId)
				|| String.valueOf(ChannelType.STORY.toInt()).equals(channelId);
		Intent intent = new Intent().setClassName(context, video ? VIDEO_PLAYER : COMIC_PLAYER);
		// params needs at least five entries: channel, opus, content id, content name, index.
		intent.putExtra("channelId", params[0]);
		intent.putExtra("opusId", params[1]);
		intent.putExtra("contentId", params[2]);
		intent.putExtra("contentName", params[3]);
		intent.putExtra("indexId", params[4]);
		intent.putExtra("opusName", opusName);
		return intent;
	}

	/**
	 * 播放（mode 为画质或播放方式）
	 */
	public static boolean playOpus(Context context, int channelId, String opusId, String contentId, int mode,
			int pluginType) {
		return open(context, channelId, opusId, contentId, mode, pluginType);
	}
}
