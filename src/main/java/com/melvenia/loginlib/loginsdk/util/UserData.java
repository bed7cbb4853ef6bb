/*
 * Keeps the signed-in user's details in the "cmdm_user" preferences file. Phone number and
 * password are encrypted with AESUtils under EncryptManager.getLocalKey() before storage and
 * decrypted on read. When either step fails, an empty string is used instead; other strings are
 * stored as given. The two auto-login flags use an inverted int encoding through
 * AppContext.getContext(). The quick-login dialog flag goes through SharedPreferencesUtils, with
 * the same file name passed in.
 */
package com.melvenia.loginlib.loginsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melvenia.loginlib.loginsdk.sdk.AppContext;
import com.brinevik.core.utils.SharedPreferencesUtils;
import com.brinevik.encryptlib.EncryptManager;

public class UserData
{
    private static final String PREFERENCES_FILE = "cmdm_user";
    private static final int VERSION = 1;

    public static void setPhoneNumber(Context context, String phoneNumber)
    {
        // Null or empty values skip encryption and are stored unchanged.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = AESUtils.encrypt(EncryptManager.getLocalKey(), phoneNumber);
            // encrypt returns null on failure; storing "" means getPhoneNumber later returns ""
            // instead of trying to decrypt.
            if (phoneNumber == null) {
                phoneNumber = "";
            }
        }
        setString(context, "phone", phoneNumber);
    }

    public static String getPhoneNumber(Context context)
    {
        String phoneNumber = getString(context, "phone");
        if (!TextUtils.isEmpty(phoneNumber)) {
            // If the stored hex cannot be decrypted with the current local key, decrypt returns
            // null and the caller receives "".
            phoneNumber = AESUtils.decrypt(EncryptManager.getLocalKey(), phoneNumber);
            if (phoneNumber == null) {
                phoneNumber = "";
            }
        }
        return phoneNumber;
    }

    public static void setSIM(Context context, String SIMString)
    {
        setString(context, "sim", SIMString);
    }

    public static String getSIM(Context context)
    {
        return getString(context, "sim");
    }

    public static void setMiguAuto(boolean miguAuto)
    {
        // Inverted encoding: true is stored as 0 and false as 1.
        if (miguAuto) {
        	setInt(AppContext.getContext(), "migu_auto", 0);
        } else {
        	setInt(AppContext.getContext(), "migu_auto", 1);
        }
    }

    public static boolean isMiguAuto()
    {
        // getInt defaults to 0, so an unset flag reads as true until setMiguAuto(false) is called.
        return getInt(AppContext.getContext(), "migu_auto") == 0;
    }

    public static void setCmwapAuto(boolean cmwapAuto)
    {
        // Same 0-means-true encoding as migu_auto, so an unset cmwap_auto also reads as true.
        if (cmwapAuto) {
        	setInt(AppContext.getContext(), "cmwap_auto", 0);
        } else {
        	setInt(AppContext.getContext(), "cmwap_auto", 1);
        }
    }

    public static boolean isCmwapAuto()
    {
        return getInt(AppContext.getContext(), "cmwap_auto") == 0;
    }

    public static void setPassword(Context context, String password)
    {
        // Same rule as setPhoneNumber: only non-empty values are encrypted, and a failed
        // encryption stores "".
        if (!TextUtils.isEmpty(password)) {
            password = AESUtils.encrypt(EncryptManager.getLocalKey(), password);
            if (password == null) {
                password = "";
            }
        }
        setString(context, "password", password);
    }

    public static String getAnonymousId(Context context)
    {
        return getString(context, "anonymousid");
    }

    public static void setAnonymousId(Context context, String anonymousId)
    {
        setString(context, "anonymousid", anonymousId);
    }

    public static String getPassword(Context context)
    {
        String password = getString(context, "password");
        if (!TextUtils.isEmpty(password)) {
            // Mirror of getPhoneNumber: an undecryptable value yields "".
            password = AESUtils.decrypt(EncryptManager.getLocalKey(), password);
            if (password == null) {
                password = "";
            }
        }
        return password;
    }

    public static void setEncryptedPassword(Context context, String password)
    {
        // Stored as given, with no AESUtils step; it is a separate key from "password".
        setString(context, "encryptedPassword", password);
    }

    public static String getEncryptedPassword(Context context)
    {
        return getString(context, "encryptedPassword");
    }

    private static void setString(Context context, String key, String value)
    {
        // Mode 0 is Context.MODE_PRIVATE, and commit() writes synchronously.
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE, 0);
        settings.edit().putString(key, value).commit();
    }

    private static String getString(Context context, String key)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE, 0);
        // A missing key reads as "".
        String value = settings.getString(key, "");
        return value;
    }

    private static void setInt(Context context, String key, int value)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE, 0);
        settings.edit().putInt(key, value).commit();
    }

    private static int getInt(Context context, String key)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE, 0);
        int value = settings.getInt(key, 0);
        return value;
    }

    public static boolean getIsShowQuickLoginDialog()
    {
        // Defaults to true when the flag has never been written.
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean(
                PREFERENCES_FILE, "IS_SHOW_QUICK_LOGIN_DIALOG", true);
    }

    public static void setIsShowQuickLoginDialog(boolean isShow)
    {
        SharedPreferencesUtils.WriteSharedPreferences(
                PREFERENCES_FILE, "IS_SHOW_QUICK_LOGIN_DIALOG", isShow);
    }
}
