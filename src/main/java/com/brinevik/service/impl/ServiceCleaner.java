/*
 * On exit, unbinds the notification service and then clears the AppSession listener.
 */
package com.brinevik.service.impl;

import com.brinevik.android.core.AppSession;

/**
 * 退出时停止消息推送服务并解除会话的界面回调。
 */
public class ServiceCleaner {

	public static void clear() {
		AppSession session = AppSession.getInstance();
		session.unbindNotificationService();
		AppSession.setListener(null);
	}
}
