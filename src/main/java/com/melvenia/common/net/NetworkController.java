/*
 * Reports disconnection by checking whether NetworkInfoHelper's current network type equals NONE.
 */
package com.melvenia.common.net;

import com.melvenia.common.util.NetworkInfoHelper;
import com.brinevik.framwork.network.NetworkType;

/**
 * 网络连接状态
 */
public class NetworkController {

	/** 当前没有可用的网络 */
	public static boolean isDisconnected() {
		return NetworkInfoHelper.getNetworkType() == NetworkType.NONE;
	}
}
