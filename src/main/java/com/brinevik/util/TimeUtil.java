/*
 * Formats the current time as yyyy-MM-dd HH:mm:ss in the default time zone. A new formatter is
 * made per call, so no formatter is shared between threads.
 */
package com.brinevik.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。
 */
public class TimeUtil {

	/** 当前时间，格式 yyyy-MM-dd HH:mm:ss */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
