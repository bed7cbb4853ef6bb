/*
 * Saves and reads one device identifier string in the "device_setting" preferences file;
 * getIMEIString returns "" when nothing has been stored.
 */
package com.melvenia.loginlib.loginsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceSetting
{
	private static final String PREFERENCES_FILE = "device_setting";

	public static void setIMEIString(Context context, String imeiString)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE, 0);
		// commit() writes synchronously before the method returns.
		settings.edit().putString("imei", imeiString).commit();
	}

	public static String getIMEIString(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE, 0);
		String imei = settings.getString("imei", "");
		return imei;
	}
}
