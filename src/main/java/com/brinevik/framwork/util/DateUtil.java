/*
 * Time helpers: a formatted current timestamp and a one-day expiry test.
 */
package com.brinevik.framwork.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/** 保存的数据默认有效期：一天 */
	public static final long DEFAULT_VALIDITY = 24L * 60 * 60 * 1000;

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * savedTime保存的数据到now是否已过期：从未保存(0)、时间倒流或超过一天都算过期
	 */
	public static boolean isExpired(long savedTime, long now) {
		// Expiry is inclusive: saved at 1000 ms and checked at 86,401,000 ms the difference is
		// exactly 86,400,000, so it is already expired.
		return savedTime <= 0 || now < savedTime || now - savedTime >= DEFAULT_VALIDITY;
	}
}
