/*
 * Polls in up to TRIES rounds. Each round checks connectivity, then calls the check action, and
 * sleeps one second if either fails. The first successful check clears isBusy and posts the ready
 * message. Running out of rounds, or being interrupted while sleeping, posts the failure message.
 */
package com.brinevik.android.activity;

import com.brinevik.android.core.AppSession;
import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.plugin.utils.NetworkUtils;

/**
 * 等待网络：至多 TRIES 次、每次隔 1 秒检查是否联网并能连上服务端（checkConnection），
 * 结果交给 LoginHandler（MSG_NETWORK_READY，随后再次登录；或 MSG_NETWORK_FAILED）。
 */
public class ConnectNetworkThread extends Thread {

	/**
	 * With the one-second sleep, giving up takes about 10 seconds plus request time.
	 */
	private static final int TRIES = 10;

	private final LoginActivity activity;

	public ConnectNetworkThread(LoginActivity activity) {
		super("ConnectNetworkThread");
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0; i < TRIES; i++) {
			if (NetworkUtils.isConnected()) {
				ApiResponse response = ApiClient.get(AppSession.ACTION_CHECK, ApiClient.params());
				if (response != null && response.isSuccess()) {
					activity.isBusy = false;
					activity.handler.sendEmptyMessage(LoginHandler.MSG_NETWORK_READY);
					return;
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
		activity.handler.sendEmptyMessage(LoginHandler.MSG_NETWORK_FAILED);
	}
}
