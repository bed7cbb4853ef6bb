/*
 * Push topic kinds with codes 0 to 2, exposed through toInt.
 */
package com.melvenia.common.type;

/**
 * 推送主题类型
 */
public enum PushTopicType {
	/** 全部推送 */
	allPushTopic(0),
	/** 作品更新 */
	opusUpdate(1),
	/** 系统消息 */
	systemMs(2);

	private final int value;

	PushTopicType(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}
}
