/*
 * Turns control broadcasts into calls on the DownloadService it was built with. The task id, URL,
 * command code and content length are read from the extras, and the network type is written into
 * the service before the command is dispatched, so every broadcast updates it, whatever its
 * command.
 */
package com.brinevik.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinevik.android.core.DownloadManager;
import com.brinevik.constant.NetworkType;
import com.brinevik.framwork.util.Logger;

/**
 * 命令接收器
 * <p/>
 */
public class CommandReceiver extends BroadcastReceiver {

	/**
	 * 业务服务类
	 */
	private final DownloadService service;

	/**
	 * 初始化
	 * 
	 * @param service
	 *            业务服务
	 */
	public CommandReceiver(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String contentAutoId = intent.getStringExtra("id");
		String downUrl = intent.getStringExtra("down_url");
		int cmd = intent.getIntExtra("cmd", -1);
		long contentLength = intent.getLongExtra("content_length", 0);
		// A missing network_type extra falls back to the value of NetworkType.NONE, so a broadcast
		// without it resets the service's network type.
		service.networkType = NetworkType.fromValue(
				intent.getIntExtra("network_type", NetworkType.NONE.getValue()));

		Logger.debug("DownloadService", String.valueOf(cmd));
		Logger.debug("DownloadService", String.valueOf(contentLength));
		switch (cmd) {
		// Adding queues the task and then asks for the next download, which starts only if no
		// downloader is active. An unknown cmd, including the -1 default, matches no case and does
		// nothing.
		case DownloadManager.CMD_ADD: // add task
			if (contentAutoId != null && !contentAutoId.isEmpty()) {

				String contentId = intent.getStringExtra("contentId");
				int quality = intent.getIntExtra("quality", 1);
				service.addTask(contentAutoId, contentId, downUrl,
						contentLength, intent.getIntExtra("channelId", 0),
						intent.getStringExtra("opusId"), quality);
				service.startNextDownload();
			}
			break;

		case DownloadManager.CMD_RESUME: // resume
			// Resume, pause and delete each ignore a null or empty id, so no service call is made
			// for them.
			if (contentAutoId != null && !contentAutoId.isEmpty())
				service.resumeDownload(contentAutoId);
			break;

		case DownloadManager.CMD_PAUSE: // pause
			if (contentAutoId != null && !contentAutoId.isEmpty())
				service.pauseDownload(contentAutoId);
			break;

		case DownloadManager.CMD_DELETE: // delete
			if (contentAutoId != null && !contentAutoId.isEmpty())
				service.deleteDownload(contentAutoId);
			break;
		}
	}
}
