/*
 * Chooses the service action name from the channel and the operation. Animation and story channels
 * map to video actions, and every other channel to cartoon actions. Any operation other than
 * DOWNLOAD gets the online play or read action.
 */
package com.melvenia.logic.order;

import com.melvenia.common.ChannelType;
import com.melvenia.common.enums.OperationType;
import com.melvenia.common.enums.ServiceAction;

/**
 * 按频道和操作（播放或下载）选订购信息的接口名：动画、故事按视频，其他频道按漫画
 */
public class ActionResolver {

	public static String resolve(int channelId, OperationType operation) {
		boolean video = channelId == ChannelType.ANIMATION.toInt() || channelId == ChannelType.STORY.toInt();
		if (operation == OperationType.DOWNLOAD) {
			return (video ? ServiceAction.videoDownload : ServiceAction.cartoonDownload).toString();
		}
		return (video ? ServiceAction.videoOnlinePlay : ServiceAction.cartoonOnlineRead).toString();
	}
}
