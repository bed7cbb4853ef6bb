package com.brinevik.util;

/**
 * 字符串工具。
 */
public class StringUtils {

	/** value 为 null 时返回 defaultValue，否则返回 value */
	public static String nullToDefault(String value, String defaultValue) {
		return value == null ? defaultValue : value;
	}
}
