/*
 * Polls the login state from a timer. Each run refreshes the service's session key and login flag;
 * once the user is logged in it cancels the timer and posts message 11 with the saved bundle to
 * the service's handler.
 */
package com.brinevik.service;

import android.os.Bundle;
import android.os.Message;

import com.melvenia.app.CmdmApplication;
import com.melvenia.common.util.LoginUtil;
import com.brinevik.framwork.util.SessionUtil;

import java.util.TimerTask;

/**
 * 未登录时等用户登录：登录后停止轮询，带着作品信息前往评论页面（消息11）
 */
class LoginPollTask extends TimerTask {

	private final BaseService2 service;
	private final Bundle data;

	LoginPollTask(BaseService2 service, Bundle data) {
		this.service = service;
		this.data = data;
	}

	@Override
	public void run() {
		service.sessionKey = SessionUtil.getSessionKey(CmdmApplication.getInstance().getCurrentActivityContext());
		service.loggedIn = LoginUtil.isLoggedIn(CmdmApplication.getInstance().getCurrentActivityContext(),
				service.sessionKey);
		if (service.loggedIn) {
			// The timer is cancelled before posting, so later runs do not send message 11 again.
			BaseService2.cancelTimer(service);
			Message message = service.handler.obtainMessage(11);
			message.setData(data);
			message.sendToTarget();
		}
	}
}
