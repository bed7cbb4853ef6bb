/*
 * Main-thread handler that acts on results posted by RetryTask. MSG_SEND stores the text on the
 * receiver, shows a single replaceable notification and records today's send. MSG_RETRY schedules
 * receiver.retrySend after receiver.interval milliseconds. All of its state lives on the shared
 * MessageHandlerBroadcastReceiver: context, notification manager, pending intent, last
 * notification, interval and send record.
 */
package com.brinevik.android.broadcastReceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinevik.android.R;
import com.brinevik.framwork.util.Logger;

/**
 * 消息推送的结果处理（界面线程）：MSG_SEND 发出通知（点开进入程序）并记下今天已发送；
 * MSG_RETRY 隔 interval 毫秒再试一次（retrySend 限定次数）。
 */
public class RetryHandler extends Handler {

	public static final int MSG_SEND = 1;
	public static final int MSG_RETRY = 2;

	/** 推送消息的通知渠道 */
	public static final String CHANNEL_ID = "brinevik_message";
	private static final int NOTIFICATION_ID = 0x6d73;

	private final MessageHandlerBroadcastReceiver receiver;

	public RetryHandler(MessageHandlerBroadcastReceiver receiver) {
		// Bound to the main looper, so notifications and delayed retries run on the UI thread
		// whichever thread sends the message.
		super(Looper.getMainLooper());
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SEND:
			receiver.message = (String) msg.obj;
			showNotification(receiver.message);
			receiver.sendRecord.markSentToday();
			break;
		case MSG_RETRY:
			// The retry runs on this same handler, and the delay is read from receiver.interval
			// when the retry message is handled.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					receiver.retrySend();
				}
			}, receiver.interval);
			break;
		default:
			super.handleMessage(msg);
		}
	}

	private void showNotification(String text) {
		// With no notification manager nothing is shown, but MSG_SEND still records today's send
		// after this returns.
		if (receiver.notificationManager == null) {
			return;
		}
		String title = receiver.context.getString(R.string.app_name);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8.0 and later require a channel; creating one again with the same id does
			// not add a second channel.
			receiver.notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(receiver.context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(receiver.context);
		}
		// Reuses the icon of the previously built notification if there is one, otherwise the app
		// icon; the new notification is stored back on the receiver for next time.
		builder.setSmallIcon(receiver.notification != null ? receiver.notification.icon : R.drawable.icon)
				.setContentTitle(title).setContentText(text).setTicker(text)
				.setContentIntent(receiver.pendingIntent).setAutoCancel(true);
		receiver.notification = builder.build();
		// The fixed id makes each new message replace the previous notification instead of
		// stacking.
		receiver.notificationManager.notify(NOTIFICATION_ID, receiver.notification);
		Logger.debug("message", "notification sent:" + text);
	}
}
