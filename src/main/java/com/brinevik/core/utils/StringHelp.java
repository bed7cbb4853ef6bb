/*
 * Holds static string helpers: null-aware equality and emptiness checks, resource lookups through
 * the application returned by App.getApplication(), span styling on a SpannableString, first-group
 * regex extraction and HTML parsing that tolerates null.
 */
package com.brinevik.core.utils;

import android.app.Application;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.brinevik.core.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelp {
	/**
	 * Returns true only when str1 is non-null and equal, so two nulls compare as false.
	 */
	public static boolean equals(String str1, String str2) {
		if (str1 != null) {
			return str1.equals(str2);
		}
		return false;
	}

	/** 从资源文件中读取字符串 */
	public static String getResourcesString(int id) {
		Application app = App.getApplication();
		return app.getResources().getString(id);
	}

	/** 从资源文件中读取格式化字符串 */
	public static String getResourcesString(int id, Object... formatArgs) {
		Application app = App.getApplication();
		return app.getString(id, formatArgs);
	}

	/** 空判断 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() <= 0;
	}

	/** 非空判断 */
	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	/** 默认值 */
	public static String defaultIfEmpty(String text, String defaultValue) {
		return isEmpty(text) ? defaultValue : text;
	}

	/**
	 * The parameter named length is passed as the span's exclusive end index, not as a count. For
	 * example, start 2 and length 5 colors characters 2 to 4. The same object is modified and
	 * returned.
	 */
	public static SpannableString setStringColor(SpannableString spSong,
			int start, int length, int color) {
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		spSong.setSpan(colorSpan, start, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spSong;
	}

	public static SpannableString setStringSize(SpannableString spSong,
			int start, int length, int size) {
		// The true flag makes size a dp value rather than raw pixels.
		AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(size, true);
		spSong.setSpan(textSpan, start, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spSong;
	}

	public static String chooseMsg(final String defaultMsg, final String msg) {
		String message = defaultMsg;
		// A null or empty msg keeps defaultMsg.
		if (!TextUtils.isEmpty(msg))
			message = msg;
		return message;
	}

	public static String findByRegx(String source, String regx) {
		Matcher matcher = Pattern.compile(regx).matcher(source);
		// The loop body returns on its first pass, so only the first match's group 1 is returned.
		// The pattern needs at least one capturing group, or group(1) throws. Returns null when
		// nothing matches.
		while (matcher.find()) {
			return matcher.group(1);
		}
		return null;
	}

	/**
	 * 将字符串转为Spanned，如果字符串为null，则进行处理
	 * 
	 * @param s
	 * 
	 * @return
	 */

	public static Spanned fromHtml(String s) {
		// Null becomes an empty string before it reaches Html.fromHtml.
		s = s == null ? "" : s;
		return Html.fromHtml(s);
	}
}
