/*
 * Stores JSON in app-private files and SharedPreferences, both named from Common.PREFIX, the store
 * name and the package name. It also AES-encrypts strings to uppercase hex and back, using
 * Common's hex helpers. decrypt expects the hex that encrypt produces with the same key. The file
 * read path removes a file whose content is not valid JSON.
 */
package com.zenvira.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageUtil {

	/**
	 * The key's ASCII bytes must be 16, 24 or 32 long, or init throws InvalidKeyException. Both
	 * methods use the same "AES" transformation and the platform charset, so they match each
	 * other.
	 */
	public static String decrypt(String target, String key)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] raw = key.getBytes("ASCII");
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] original = cipher.doFinal(Common.hex2byte(target));
		return new String(original);
	}

	public static void deleteFile(Context context, String store_name) {
		context.deleteFile(getFilename(context, store_name));
	}

	public static String encrypt(String value, String key)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Null or empty input is returned unchanged, without encryption.
		if (!TextUtils.isEmpty(value)) {
			byte[] raw = key.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(value.getBytes());
			return Common.byte2hex(encrypted);
		} else
			return value;
	}

	private static String getFilename(Context context, String store_name) {
		// Example: store "cfg" in package com.example.app gives
		// "mobile_agent_cfg_com.example.app".
		return Common.PREFIX + store_name + "_" + context.getPackageName();
	}

	/**
	 * Returns null when the file is missing, empty or unreadable. Content that fails to parse as
	 * JSON also deletes the file, so the next read finds nothing.
	 */
	public static JSONObject getInfoFromFile(Context context, String store_name) {
		JSONObject result = null;
		try {
			FileInputStream in = context.openFileInput(getFilename(context,
					store_name));
			try {
				byte[] resultByte = new byte[1024];
				int hasRead = 0;
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				// Reads in 1024-byte chunks until end of stream, so any file size is handled.
				while ((hasRead = in.read(resultByte)) != -1) {
					buffer.write(resultByte, 0, hasRead);
				}
				String strContent = buffer.toString();
				if (strContent.length() == 0)
					return result;
				try {
					result = new JSONObject(strContent);
				} catch (JSONException e) {
					deleteFile(context, store_name);
				}
			} finally {
				in.close();
			}

		} catch (FileNotFoundException er) {
		} catch (IOException e) {
		}
		return result;
	}

	public static SharedPreferences getSP(Context activity, String store_name) {
		// Uses the same naming scheme as getFilename, but the result lives in SharedPreferences
		// storage, separate from the file.
		return activity.getSharedPreferences(Common.PREFIX + store_name + "_"
				+ activity.getPackageName(), Context.MODE_PRIVATE);
	}

	public static void saveInfoToFile(Context context, JSONObject info,
			String store_name) {
		String fileName = getFilename(context, store_name);
		try {
			// MODE_PRIVATE without append replaces the whole file. I/O errors are swallowed, so
			// the caller gets no signal of failure.
			FileOutputStream out = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			try {
				out.write(info.toString().getBytes());
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

	}

}
