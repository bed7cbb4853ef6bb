/*
 * Immutable value object for one feedback entry; the fields are set once in the constructor, only
 * read afterwards, and no argument is validated.
 */
package com.zenvira.android;

/**
 * 一条用户反馈：时间、发送方（0 为用户）、内容
 */
public final class FeedbackInfo {

	private final long timestamp;
	private final int sender;
	private final String content;

	public FeedbackInfo(long timestamp, int sender, String content) {
		this.timestamp = timestamp;
		this.sender = sender;
		this.content = content;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getSender() {
		return sender;
	}

	public String getContent() {
		return content;
	}
}
