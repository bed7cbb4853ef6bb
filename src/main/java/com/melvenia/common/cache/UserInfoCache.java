/*
 * Persists the user's nickname, sex, birth date and address in a private SharedPreferences file
 * named by PREFS. The getters read the values back and return an empty string when nothing was
 * saved.
 */
package com.melvenia.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenia.app.CmdmApplication;

/**
 * 本地缓存的用户资料（修改成功后保存，供离线时显示）
 */
public class UserInfoCache {

    private static final String PREFS = "melvenia_user_info";

    private UserInfoCache() {
    }

    /**
     * Looks up the preferences from the application context on every call instead of holding a
     * reference.
     */
    private static SharedPreferences preferences() {
        return CmdmApplication.getAppcationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 保存用户资料；为null的项不改
     */
    public static void saveUserInfo(String nickName, String sex, String birth, String address) {
        // Only non-null arguments are written, so passing null keeps the stored value while an
        // empty string overwrites it. apply commits to memory at once and writes to disk in the
        // background.
        SharedPreferences.Editor editor = preferences().edit();
        if (nickName != null) {
            editor.putString("nick_name", nickName);
        }
        if (sex != null) {
            editor.putString("sex", sex);
        }
        if (birth != null) {
            editor.putString("birth", birth);
        }
        if (address != null) {
            editor.putString("address", address);
        }
        editor.apply();
    }

    public static String getNickName() {
        return preferences().getString("nick_name", "");
    }

    public static String getSex() {
        return preferences().getString("sex", "");
    }

    public static String getBirth() {
        return preferences().getString("birth", "");
    }

    public static String getAddress() {
        return preferences().getString("address", "");
    }
}
