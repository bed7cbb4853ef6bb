/*
 * Encodes bytes as Base64 on a single line; null input gives an empty string.
 */
package com.melnevo.miguqingongsdk.utils;

import android.util.Base64;

/**
 * 请求体编码：Base64，不换行
 */
public class ContentEncoder {

	public static String encode(byte[] content) {
		if (content == null) {
			return "";
		}
		return Base64.encodeToString(content, Base64.NO_WRAP);
	}
}
