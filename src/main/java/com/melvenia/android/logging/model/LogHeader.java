/*
 * Writes the shared prefix of a log line into the caller's buffer and returns that same buffer, so
 * appends can be chained.
 */
package com.melvenia.android.logging.model;

import com.melvenia.common.AppConfig;
import com.brinevik.framwork.util.ThemeManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志行的公共头：时间|用户类型(0游客,1登录)|用户id|渠道号|
 */
public class LogHeader {

	public static final String VISITOR_TYPE = "0";
	public static final String LOGIN_TYPE = "1";

	/**
	 * Login is judged only by a non-empty user id: user 123 on channel 5 gives time|1|123|5|, and
	 * a visitor gives time|0||5|. The trailing bar lets the caller append the body directly.
	 */
	public static StringBuffer appendHeader(StringBuffer buffer) {
		String userId = ThemeManager.getUserId();
		boolean login = userId != null && userId.length() > 0;
		// A new formatter on each call; Locale.US keeps the digits ASCII whatever the device
		// locale.
		buffer.append(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
		buffer.append("|");
		buffer.append(login ? LOGIN_TYPE : VISITOR_TYPE);
		buffer.append("|");
		buffer.append(login ? userId : "");
		buffer.append("|");
		buffer.append(AppConfig.channelId == null ? "" : AppConfig.channelId);
		buffer.append("|");
		return buffer;
	}
}
