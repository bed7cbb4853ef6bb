/*
 * Keeps one boolean in the "mgdm_setting" preferences file that records whether quick registration
 * was used; it reads false until it is set.
 */
package com.melvenia.loginlib.loginsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSetting
{
	private static final String PREFERENCES_FILE = "mgdm_setting";

	public static void setIsQuickRegister(Context context, boolean isQuickRegister)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE, 0);
		// commit() writes synchronously, so a read right after sees the new value.
		settings.edit().putBoolean("isQuickRegister", isQuickRegister).commit();
	}

	public static boolean getIsQuickRegister(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE, 0);
		return settings.getBoolean("isQuickRegister", false);
	}
}
