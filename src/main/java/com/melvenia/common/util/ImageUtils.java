/*
 * Decodes a Base64 image string, with or without a data-URI prefix, into a Bitmap. Empty input or
 * invalid Base64 gives null.
 */
package com.melvenia.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * 把Base64编码的图片（可带 "data:image/...;base64," 前缀）解码为位图，无法解码时返回null
	 */
	public static Bitmap decodeBitmap(String base64) {
		if (base64 == null || base64.length() == 0) {
			return null;
		}
		int comma = base64.indexOf("base64,");
		// Everything after the first "base64," marker is kept, so "data:image/png;base64,AAAA"
		// becomes "AAAA".
		String data = comma >= 0 ? base64.substring(comma + "base64,".length()) : base64;
		try {
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			// decodeByteArray returns null when the bytes are not an image.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
