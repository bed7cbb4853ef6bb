/*
 * Reads back the cached app info for an app id from encrypted config storage and splits it into
 * its four fields; callers get either all four fields or null.
 */
package com.cmcc.migusso.auth.store;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.util.ConfigStore;

/**
 * 应用免签信息的本地缓存。签名校验通过后认证线程以 appid 为名保存
 * "sourceid,issipapp,epackage,esign"
 */
public final class AppInfoStore {

    private AppInfoStore() {
    }

    /**
     * @return {sourceid, issipapp, epackage, esign}；未缓存或内容不全时返回 null
     */
    public static String[] getAppInfo(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return null;
        }
        String cached = ConfigStore.getEncryptedString(context, appId, null);
        if (TextUtils.isEmpty(cached)) {
            return null;
        }
        // The -1 limit keeps trailing empty fields, so "a,b,," yields four entries and passes the
        // length check instead of shrinking to two.
        String[] appInfo = cached.split(",", -1);
        if (appInfo.length != 4) {
            return null;
        }
        return appInfo;
    }
}
