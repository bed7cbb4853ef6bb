/*
 * Runnable that fetches the current user's messages and reports to the receiver's handler. A
 * failed fetch asks for a retry, an empty result ends quietly, and otherwise the joined text goes
 * out as MSG_SEND.
 */
package com.brinevik.android.broadcastReceiver;

import android.os.Message;

import com.brinevik.framwork.util.Logger;
import com.brinevik.logic.impl.MessageQueueImpl;

import java.util.List;

/**
 * 后台向服务端取当前用户的新消息：取到时把消息正文交给 RetryHandler 发通知（MSG_SEND），
 * 取不到时让它稍后重试（MSG_RETRY）。
 */
public class RetryTask implements Runnable {

	private final MessageHandlerBroadcastReceiver receiver;

	public RetryTask(MessageHandlerBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		// The value stays null when the fetch throws or returns null, and that triggers MSG_RETRY.
		// An empty list means no news and sends no retry.
		List<String> messages = null;
		try {
			messages = new MessageQueueImpl(receiver.context).fetchMessages(receiver.notifier.getUserId());
		} catch (Exception e) {
			Logger.debug("message", "fetch messages failed:" + e.getMessage());
		}
		if (messages == null) {
			receiver.handler.sendEmptyMessage(RetryHandler.MSG_RETRY);
			return;
		}
		if (messages.isEmpty()) {
			Logger.debug("message", "no new message");
			return;
		}
		// Joins the non-empty messages with newlines, so "a", "" and "b" become "a", a newline,
		// then "b". If every entry is null or empty, nothing is sent.
		StringBuilder text = new StringBuilder();
		for (String message : messages) {
			if (message == null || message.length() == 0) {
				continue;
			}
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(message);
		}
		if (text.length() == 0) {
			return;
		}
		Message msg = receiver.handler.obtainMessage(RetryHandler.MSG_SEND, text.toString());
		receiver.handler.sendMessage(msg);
	}
}
