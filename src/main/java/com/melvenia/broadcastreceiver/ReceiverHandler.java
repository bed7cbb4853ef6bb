/*
 * This is the main-thread half of the check loop that MessageHandleTask starts. MSG_READY resets
 * retryCount and sends the receiver's pendingIntent. MSG_RETRY doubles delayMillis and starts a
 * fresh check task, up to MAX_RETRY times.
 */
package com.melvenia.broadcastreceiver;

import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 消息接收者的主线程处理：条件满足时发出接收者保存的 pendingIntent；
 * 不满足时按 delayMillis 重试，最多 MAX_RETRY 次，每次等待时间加倍
 */
class ReceiverHandler extends Handler {

	static final int MSG_READY = 1;
	static final int MSG_RETRY = 2;
	static final int MAX_RETRY = 3;

	private final MessageHandlerReceiver receiver;

	ReceiverHandler(MessageHandlerReceiver receiver) {
		super(Looper.getMainLooper());
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_READY:
			receiver.retryCount = 0;
			if (receiver.pendingIntent != null) {
				try {
					receiver.pendingIntent.send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			}
			break;
		case MSG_RETRY:
			// With a first delay d, checks run after waits of d, 2d, 4d and 8d, and the fourth
			// failed check is dropped. delayMillis is not reset on MSG_READY, so it stays doubled.
			if (receiver.retryCount < MAX_RETRY) {
				receiver.retryCount++;
				receiver.delayMillis *= 2;
				new Thread(new MessageHandleTask(receiver)).start();
			}
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
