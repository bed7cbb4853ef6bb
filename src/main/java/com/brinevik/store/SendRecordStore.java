package com.brinevik.store;

/**
 * 推送通知的发送记录（每天至多发一次）。
 */
public interface SendRecordStore {

	/** 今天是否已发送过 */
	boolean hasSentToday();

	/** 记下今天已发送 */
	void markSentToday();
}
