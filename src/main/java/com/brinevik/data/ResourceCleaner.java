/*
 * Clears the fetch metadata held by ChannelHelper and then the ConnectionChecker cache.
 */
package com.brinevik.data;

import com.brinevik.android.core.ChannelHelper;
import com.brinevik.service.impl.ConnectionChecker;

/**
 * 退出时清掉缓存的列表数据与插件列表。
 */
public class ResourceCleaner {

	public static void clear() {
		ChannelHelper.getInstance().clearFetchMeta();
		ConnectionChecker.clearCache();
	}
}
