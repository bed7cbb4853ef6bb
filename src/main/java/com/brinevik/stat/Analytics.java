/*
 * Reports one event by posting reportStat on a new thread for each call, so the caller never waits
 * and the reply is ignored.
 */
package com.brinevik.stat;

import com.brinevik.api.ApiClient;

/**
 * 事件统计：在后台向服务端 reportStat（statType）上报一次事件，失败不重试。
 */
public class Analytics {

	public static final String ACTION_REPORT = "reportStat";

	public static void report(final int statType) {
		new Thread("Analytics") {
			@Override
			public void run() {
				ApiClient.post(ACTION_REPORT, ApiClient.params("statType", statType));
			}
		}.start();
	}
}
