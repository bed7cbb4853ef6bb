/*
 * Parses server time text by trying fixed patterns in order, strictly and after trimming.
 */
package com.brinevik.framwork.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 解析服务器给出的时间文本
 */
public class DateUtils {

	/** 依次尝试的格式 */
	private static final String[] PATTERNS = {
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss", "yyyyMMdd" };

	/**
	 * 按常用格式解析时间，都不符合时抛出ParseException
	 */
	public static Date parseDate(String text) throws ParseException {
		if (text == null) {
			throw new ParseException("no date", 0);
		}
		String value = text.trim();
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(false);
			try {
				// Only patterns whose length equals the text's are tried, so a 10-character text
				// is parsed only as yyyy-MM-dd and an 8-character one only as yyyyMMdd;
				// non-lenient parsing then rejects out-of-range fields.
				if (value.length() == pattern.replace("'", "").length()) {
					return format.parse(value);
				}
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		throw new ParseException("unparseable date: " + text, 0);
	}
}
