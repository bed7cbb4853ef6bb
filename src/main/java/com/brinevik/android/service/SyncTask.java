/*
 * Loops on one thread. Each pass checks syncStore, and the loop sleeps interval ms even when
 * syncStore is null.
 */
package com.brinevik.android.service;

import com.brinevik.framwork.util.Logger;

/**
 * 同步服务的后台循环：每隔 interval 毫秒上传一批待同步记录，直到服务销毁。
 * running 表示正在上传一批记录。
 */
public class SyncTask implements Runnable {

	private final DataSynchronizationService service;

	public SyncTask(DataSynchronizationService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Resetting destroyed lets a new loop start after an earlier destroy.
		DataSynchronizationService.destroyed = false;
		while (!DataSynchronizationService.destroyed) {
			if (service.syncStore != null) {
				DataSynchronizationService.running = true;
				try {
					service.processPending();
				} catch (Exception e) {
					Logger.error("my5", "sync pass failed:" + e.getMessage());
				} finally {
					// finally clears running even when a pass throws.
					DataSynchronizationService.running = false;
				}
			}
			try {
				Thread.sleep(service.interval);
			} catch (InterruptedException e) {
				// An interrupt ends the loop at once.
				break;
			}
		}
		Logger.debug("my5", "DataSynchronization loop end");
	}
}
