/*
 * Hands the whole id array to the service in one syncItems call, on whichever thread runs it.
 */
package com.brinevik.android.service;

import com.brinevik.framwork.util.Logger;

/**
 * 后台同步一组记录，结果以 "DataSynchronizationServiceFinish" 广播通知（cmd 3 成功、4 失败）。
 */
public class SyncBatchTask implements Runnable {

	private final DataSynchronizationService service;
	private final int[] recordIds;

	public SyncBatchTask(DataSynchronizationService service, int[] recordIds) {
		this.service = service;
		this.recordIds = recordIds;
	}

	@Override
	public void run() {
		Logger.debug("my5", "sync records:" + (recordIds == null ? 0 : recordIds.length));
		// A null array only logs a count of 0 and syncs nothing.
		if (recordIds != null) {
			service.syncItems(recordIds);
		}
	}
}
