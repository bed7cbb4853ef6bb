// Stand-in for the Tencent Weibo open API (the social network cannot be had): sign-in is always
// refused and every share answers failure; nothing is sent to Tencent.
package com.weibo.tencent.util;

/**
 * The device's address, sent with each API call as clientip.
 */
public class NetworkInfo {
	public static String ip = "127.0.0.1";
}
