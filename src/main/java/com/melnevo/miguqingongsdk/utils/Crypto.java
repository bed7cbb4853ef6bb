/*
 * Encrypts and decrypts strings with AES under a fixed built-in key, carrying ciphertext as
 * single-line Base64 and plain text as UTF-8. Null input or any error yields an empty string; so
 * does empty input to decrypt.
 */
package com.melnevo.miguqingongsdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求字段加密：AES/ECB/PKCS5Padding，结果为 Base64；null 或失败时返回空串
 */
public class Crypto {

	/**
	 * Converted with the platform's default charset.
	 */
	private static final byte[] KEY = "MiGuQinGongSdk01".getBytes();
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String encrypt(String plainText) {
		if (plainText == null) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// Padding rounds the ciphertext up to whole 16-byte blocks: 5 bytes of text give 16,
			// and 16 bytes give 32.
			return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String decrypt(String cipherText) {
		if (cipherText == null || cipherText.length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// A wrong key, bad padding or invalid Base64 throws, and the result is an empty
			// string.
			return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
