/*
 * Runs service requests on the main thread. Other threads post numbered messages with a Bundle,
 * and handleMessage either stores play state on the service or starts the login, player or work
 * detail screens. The service is held weakly, so messages that arrive after it has been collected
 * are dropped.
 */
package com.brinevik.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvenia.android.controller.LoginActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.app.util.ProgressDialogHelp;
import com.brinevik.framwork.util.OpusNavigator;

import java.lang.ref.WeakReference;

/**
 * 插件服务在主线程上做的事：
 * <ul>
 * <li>1 在线鉴权通过：记下作品和这一话，关掉等待框</li>
 * <li>4 未登录：打开登录页</li>
 * <li>10 通知播放：用播放插件打开这一话</li>
 * <li>11 已登录：打开作品详情（评论）页</li>
 * <li>21 线上购买：打开作品详情页订购</li>
 * </ul>
 */
class ServiceMessageHandler extends Handler {

	private final WeakReference<BaseService2> serviceRef;

	ServiceMessageHandler(BaseService2 service) {
		// Bound to the main looper, so activity starts and dialog dismissal run on the UI thread
		// whichever thread built the handler.
		super(Looper.getMainLooper());
		this.serviceRef = new WeakReference<BaseService2>(service);
	}

	@Override
	public void handleMessage(Message msg) {
		BaseService2 service = serviceRef.get();
		if (service == null) {
			return;
		}
		Bundle data = msg.getData();
		switch (msg.what) {
			case 1:
				service.channelType = data.getInt("channelId");
				service.opusTitle = data.getString("opusName");
				// contentUrl receives the content id, not an address.
				service.contentUrl = data.getString("contentId");
				service.quality = data.getInt("quality");
				ProgressDialogHelp.dismissProgressDialog();
				break;
			case 4:
				start(service, new Intent(service, LoginActivity.class));
				break;
			case 10:
				OpusNavigator.open(service, data.getInt("channelId"), data.getString("opusId"),
						data.getString("contentId"), data.getInt("quality"), data.getInt("pluginType"));
				break;
			case 11:
			// Messages 11 and 21 open the same detail screen, with the channel id passed as a
			// string extra.
			case 21:
				Intent intent = new Intent(service, OpusDetailActivity.class);
				intent.putExtra("channelId", String.valueOf(data.getInt("channelId")));
				intent.putExtra("opusId", data.getString("opusId"));
				intent.putExtra("opusName", data.getString("opusName"));
				start(service, intent);
				break;
			default:
				break;
		}
	}

	/**
	 * A Service is not an Activity, so NEW_TASK is needed to start an activity from it.
	 */
	private static void start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
