/*
 * Holds this build's fixed switches and the per-install identifier. getChannelId reads
 * AppInfo.channelId, and the three flags are constants. getUserToken creates a UUID without dashes
 * (32 hex characters) on first use and keeps it in private SharedPreferences, so it survives
 * restarts.
 */
package com.brinevik.cmdm.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevik.cmdm.MgdmApplication;

import java.util.UUID;

/**
 * 用户/安装相关配置
 */
public class UserConfig {

    private static final String PREFS_NAME = "cmdm_user_config";
    private static final String KEY_INSTALL_ID = "install_id";

    private static String sUserToken;

    /** 渠道号 */
    public static String getChannelId() {
        return AppInfo.channelId;
    }

    /**
     * 是否测试版（需激活码激活的内测包）。本包需激活：激活校验保持有效，未激活时启动页先进入激活页。
     */
    public static boolean isTestUser() {
        return true;
    }

    /** VIP 统计模式 */
    public static boolean isVipMode() {
        return false;
    }

    /** 应用市场入口等可选功能 */
    public static boolean isFeatureEnabled() {
        return false;
    }

    /**
     * 安装标识（请求参数 installId）：首次使用时生成，之后保存在 SharedPreferences 中。
     */
    public static synchronized String getUserToken() {
        // The value is cached in memory after the first call, and the method is synchronized, so
        // concurrent first calls cannot create two different ids.
        if (sUserToken == null) {
            Context context = null;
            try {
                context = MgdmApplication.getAppContext();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Without a context the id is not saved, so the next process gets a new one. Because
            // it is cached, later calls in this run also skip the preferences.
            if (context == null) {
                // no application yet: an id for this run only
                sUserToken = UUID.randomUUID().toString().replace("-", "");
            } else {
                SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                String token = preferences.getString(KEY_INSTALL_ID, null);
                if (token == null) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    // apply writes in the background; the in-memory cache means the value is not
                    // read back before that write finishes.
                    preferences.edit().putString(KEY_INSTALL_ID, token).apply();
                }
                sUserToken = token;
            }
        }
        return sUserToken;
    }
}
