/*
 * Wraps the single id in a one-element array, so it reuses the same syncItems path as batch sync
 * on the running thread.
 */
package com.brinevik.android.service;

import com.brinevik.framwork.util.Logger;

/**
 * 后台同步一条记录（recordId），结果以 "DataSynchronizationServiceFinish" 广播通知（cmd 3 成功、4 失败）。
 */
public class SyncItemTask implements Runnable {

	private final DataSynchronizationService service;
	private final int recordId;

	public SyncItemTask(DataSynchronizationService service, int recordId) {
		this.service = service;
		this.recordId = recordId;
	}

	@Override
	public void run() {
		Logger.debug("my5", "sync record:" + recordId);
		service.syncItems(new int[] { recordId });
	}
}
