/*
 * Returns the MD5 of the UTF-8 text as 32 lowercase hex digits; null text or any error gives an
 * empty string.
 */
package com.melnevo.miguqingongsdk.utils;

import java.security.MessageDigest;

/**
 * 请求签名摘要：MD5，小写十六进制
 */
public class Digest {

	public static String digest(String text) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(md.length * 2);
			for (byte b : md) {
				// Writes the high and then the low nibble of each byte, so 0x0f gives '0f' and
				// leading zeros are kept.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
