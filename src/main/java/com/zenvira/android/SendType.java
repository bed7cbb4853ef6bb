/*
 * Chooses what a MessageSender run uploads: the stored events or the crash logs.
 */
package com.zenvira.android;

/**
 * MessageSender 的发送内容：统计事件或崩溃日志
 */
public enum SendType {
	sendEvent,
	sendCrashInfo
}
