/*
 * Turns broadcast intents into service calls: cmd 1 runs processPending on a new thread, while cmd
 * 2 and cmd 5 use the service's background helpers.
 */
package com.brinevik.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinevik.framwork.util.Logger;

/**
 * 接收 "DataSynchronizationService" 广播，按 cmd 交给同步服务：
 * 1 立即上传待同步记录；2 同步 ids（int 数组）中的记录；5 同步一条记录 sync_id。
 */
public class SyncReceiver extends BroadcastReceiver {

	public static final int CMD_UPLOAD = 1;
	public static final int CMD_SYNC_ITEMS = 2;
	public static final int CMD_SYNC_ITEM = 5;

	private final DataSynchronizationService service;

	public SyncReceiver(DataSynchronizationService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing cmd extra defaults to 1, an upload pass.
		int cmd = intent.getIntExtra("cmd", CMD_UPLOAD);
		Logger.debug("my5", "SyncReceiver cmd:" + cmd);
		switch (cmd) {
		case CMD_UPLOAD:
			// onReceive runs on the main thread, so the pending-upload pass gets its own thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (service.syncStore != null) {
						service.processPending();
					}
				}
			}).start();
			break;
		case CMD_SYNC_ITEMS:
			int[] ids = intent.getIntArrayExtra("ids");
			// A missing or empty ids array is ignored.
			if (ids != null && ids.length > 0) {
				service.syncItemsInBackground(ids);
			}
			break;
		case CMD_SYNC_ITEM:
			// Without sync_id, the service is asked to sync id 0.
			service.syncItemInBackground(intent.getIntExtra("sync_id", 0));
			break;
		default:
			break;
		}
	}
}
