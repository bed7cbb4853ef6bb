/*
 * Keeps the app's persisted settings and status flags in one private SharedPreferences file. Each
 * value sits under a fixed string key with its own default. Every accessor reopens the file
 * through prefs(), which depends on the application context, so isAvailable reports whether reads
 * and writes can proceed. Setters write with commit(), and each getter supplies the value returned
 * when the key was never written. A few methods combine stored values: needsCleanup ORs two flags,
 * shouldDispatchDefault tests for a missing popup id, and getTopics merges a comma-separated list
 * with the package name.
 */
package com.brinevik.framwork.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenia.android.model.bean.ad.AdInfoBean;
import com.melvenia.app.CmdmApplication;

/**
 * 应用的设置与状态标志（推送开关、活动提示、QQ授权、主题模式等），保存在SharedPreferences
 */
public class ThemeManager {

    /**
     * Name of the single preferences file. Every key below lives in it, so the generic
     * getInt/putInt and getBoolean/putBoolean accessors share one key space with the named ones.
     * Passing a key such as "theme" to them reads or overwrites the same value that getTheme uses.
     */
    private static final String PREFS = "cmdm_settings";

    /**
     * Looks the file up on each call instead of holding a reference. The platform hands back one
     * shared instance per file name, so a value written through one call is seen by the next.
     * MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences prefs() {
        return CmdmApplication.getAppcationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    /**
     * commit() writes the change to storage on the calling thread before returning. Every setter
     * in this class does the same.
     */
    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    /**
     * An unset key reads as false and there is no overload taking another default. Flags that must
     * start true, such as pushEnabled, therefore have their own getters.
     */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    /**
     * 缓存的广告信息：保存的json文本解析出的广告，没有或无法解析时为null
     */
    public static AdInfoBean getAdInfo(String key) {
        String json = prefs().getString(key, null);
        // A missing key and empty text both give null before any parsing is tried.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // Any exception from the mapper is caught and turned into null, including text that
            // does not match AdInfoBean. Callers only need a null check.
            return JsonUtil.createMapper().readValue(json, AdInfoBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setAdInfo(String key, String value) {
        // Stores the text as given without parsing it. Text that cannot be parsed is still saved,
        // and getAdInfo then returns null for that key.
        prefs().edit().putString(key, value).commit();
    }

    /**
     * 记录已提示过的版本号
     */
    public static void saveVersion(String version) {
        // getSavedVersion returns null until this has been called once.
        prefs().edit().putString("savedVersion", version).commit();
    }

    public static String getSavedVersion() {
        return prefs().getString("savedVersion", null);
    }

    /**
     * 连接参数的保存时间（毫秒）
     */
    public static long getConnectParamTime() {
        // 0 means the time was never recorded.
        return prefs().getLong("connectParamTime", 0L);
    }

    /**
     * 记下连接参数的保存时间（现在），validity为参数的有效期
     */
    public static void setConnectParamTime(String validity) {
        // Time and validity are set on one editor, so a single commit writes both together. The
        // long overload below changes only the time and leaves the stored validity as it was.
        prefs().edit().putLong("connectParamTime", System.currentTimeMillis())
                .putString("connectParamValidity", validity).commit();
    }

    /**
     * 记下连接参数的保存时间（毫秒）
     */
    public static void setConnectParamTime(long time) {
        prefs().edit().putLong("connectParamTime", time).commit();
    }

    /**
     * 彩印定时更新方式：0每两小时，1、2每分钟
     */
    public static int getCaiYinType() {
        // Unset reads as 0, so a fresh install starts in mode 0.
        return prefs().getInt("caiYinType", 0);
    }

    public static void setCaiYinType(int type) {
        prefs().edit().putInt("caiYinType", type).commit();
    }

    public static int getRegularlyUpdateMode() {
        // Also 0 when unset. It is stored apart from caiYinType, so changing one leaves the other
        // unchanged.
        return prefs().getInt("regularlyUpdateMode", 0);
    }

    public static void setRegularlyUpdateMode(int mode) {
        prefs().edit().putInt("regularlyUpdateMode", mode).commit();
    }

    /**
     * 阅读主题（ReadTheme.toInt()）
     */
    /** 阅读器的主题（同 getTheme） */
    public static int getThemeType() {
        // Reads the same "theme" key as getTheme, so the two always agree, and setTheme changes
        // both.
        return getTheme();
    }

    public static int getTheme() {
        return prefs().getInt("theme", 0);
    }

    public static void setTheme(int theme) {
        prefs().edit().putInt("theme", theme).commit();
    }

    public static boolean isCustomChannel() {
        // False until setCustomChannel(true) is stored.
        return prefs().getBoolean("customChannel", false);
    }

    public static void setCustomChannel(boolean customChannel) {
        prefs().edit().putBoolean("customChannel", customChannel).commit();
    }

    /**
     * 设置是否可用（应用已初始化）
     */
    public static boolean isAvailable() {
        // Only checks that the application context exists. Every other method here reads or writes
        // through prefs(), which uses that context.
        return CmdmApplication.getAppcationContext() != null;
    }

    /**
     * 需要刷新或重新加载时（如退出后再进入）须清理缓存
     */
    public static boolean needsCleanup() {
        // True when either flag is set; for example, needRefresh false and needReload true gives
        // true. Reading does not clear the flags. They stay set until setNeedRefresh or
        // setNeedReload writes false.
        return isNeedRefresh() || isNeedReload();
    }

    /**
     * 没有上次弹出的活动时按默认分发
     */
    public static boolean shouldDispatchDefault() {
        // Only an absent id counts. An empty string stored as the last popup id makes this false.
        // setLastPopupId(null) removes the key, because putString with null acts as remove, and
        // this becomes true again.
        return getLastPopupId() == null;
    }

    /**
     * 订阅的推送主题，逗号分隔保存
     */
    public static String[] getTopics(Context context, boolean includeDefault) {
        // A missing key reads as "". Splitting that gives a single empty token, which the length
        // check below skips.
        String saved = prefs().getString("topics", "");
        java.util.List<String> topics = new java.util.ArrayList<String>();
        if (includeDefault) {
            // The package name goes first, so it heads the array whenever includeDefault is true.
            topics.add(context.getPackageName());
        }
        // Worked example: saved "a,,b,a" with includeDefault true and package "p" gives [p, a, b].
        // Empty tokens and repeats are dropped, including a saved copy of the package name, and
        // first-seen order is kept.
        for (String t : saved.split(",")) {
            if (t.length() > 0 && !topics.contains(t)) {
                topics.add(t);
            }
        }
        return topics.toArray(new String[topics.size()]);
    }

    public static boolean isActive() {
        // False until setActive(true) is stored.
        return prefs().getBoolean("active", false);
    }

    public static void setActive(boolean value) {
        prefs().edit().putBoolean("active", value).commit();
    }

    public static boolean isAutoFillEnabled() {
        // Defaults to true, unlike most flags here, so auto-fill counts as on until false is
        // stored.
        return prefs().getBoolean("autoFillEnabled", true);
    }

    public static void setAutoFillEnabled(boolean value) {
        prefs().edit().putBoolean("autoFillEnabled", value).commit();
    }

    public static boolean isAvatarTheme() {
        // Each boolean flag from here on reads as false when unset unless its getter passes true.
        return prefs().getBoolean("avatarTheme", false);
    }

    public static void setAvatarTheme(boolean value) {
        prefs().edit().putBoolean("avatarTheme", value).commit();
    }

    public static boolean isBannerEnabled() {
        return prefs().getBoolean("bannerEnabled", false);
    }

    public static void setBannerEnabled(boolean value) {
        prefs().edit().putBoolean("bannerEnabled", value).commit();
    }

    public static boolean isCheckinDialogSuppressed() {
        return prefs().getBoolean("checkinDialogSuppressed", false);
    }

    public static void setCheckinDialogSuppressed(boolean value) {
        prefs().edit().putBoolean("checkinDialogSuppressed", value).commit();
    }

    public static String getClientSignature() {
        // String values read as null when unset. Passing null to the matching setter removes the
        // key, which makes the getter return null again.
        return prefs().getString("clientSignature", null);
    }

    public static void setClientSignature(String value) {
        prefs().edit().putString("clientSignature", value).commit();
    }

    public static String getDeviceId() {
        // Null until a device id is stored.
        return prefs().getString("deviceId", null);
    }

    public static void setDeviceId(String value) {
        prefs().edit().putString("deviceId", value).commit();
    }

    public static long getFirstPromoExpireTime() {
        // Expiry times read as 0 when unset. The separate expired flag has its own key, and
        // nothing here derives it from this time.
        return prefs().getLong("firstPromoExpireTime", 0L);
    }

    public static void setFirstPromoExpireTime(long value) {
        prefs().edit().putLong("firstPromoExpireTime", value).commit();
    }

    public static boolean isFirstPromoExpired() {
        // Independent of firstPromoExpireTime; only setFirstPromoExpired changes it.
        return prefs().getBoolean("firstPromoExpired", false);
    }

    public static void setFirstPromoExpired(boolean value) {
        prefs().edit().putBoolean("firstPromoExpired", value).commit();
    }

    public static String getGuideVersion() {
        // Null until a guide version is stored.
        return prefs().getString("guideVersion", null);
    }

    public static void setGuideVersion(String value) {
        prefs().edit().putString("guideVersion", value).commit();
    }

    public static boolean isHotsportOpened() {
        return prefs().getBoolean("hotsportOpened", false);
    }

    public static void setHotsportOpened(boolean value) {
        prefs().edit().putBoolean("hotsportOpened", value).commit();
    }

    public static String getLastPopupId() {
        // Read by shouldDispatchDefault. Null when no popup id has been stored.
        return prefs().getString("lastPopupId", null);
    }

    public static void setLastPopupId(String value) {
        prefs().edit().putString("lastPopupId", value).commit();
    }

    public static String getLastPopupParam() {
        // Kept under its own key, so changing the popup id does not clear a parameter stored with
        // an earlier id.
        return prefs().getString("lastPopupParam", null);
    }

    public static void setLastPopupParam(String value) {
        prefs().edit().putString("lastPopupParam", value).commit();
    }

    public static String getLoginType() {
        // Null until a login type is stored.
        return prefs().getString("loginType", null);
    }

    public static void setLoginType(String value) {
        prefs().edit().putString("loginType", value).commit();
    }

    public static boolean isNeedRefresh() {
        // One of the two flags combined by needsCleanup.
        return prefs().getBoolean("needRefresh", false);
    }

    public static void setNeedRefresh(boolean value) {
        prefs().edit().putBoolean("needRefresh", value).commit();
    }

    public static boolean isNeedReload() {
        // The other flag combined by needsCleanup.
        return prefs().getBoolean("needReload", false);
    }

    public static void setNeedReload(boolean value) {
        prefs().edit().putBoolean("needReload", value).commit();
    }

    public static boolean isNeedUpdate() {
        // Not part of needsCleanup, which combines only the refresh and reload flags.
        return prefs().getBoolean("needUpdate", false);
    }

    public static void setNeedUpdate(boolean value) {
        prefs().edit().putBoolean("needUpdate", value).commit();
    }

    public static boolean isNewTheme() {
        return prefs().getBoolean("newTheme", false);
    }

    public static void setNewTheme(boolean value) {
        prefs().edit().putBoolean("newTheme", value).commit();
    }

    public static boolean isNightModeEnabled() {
        return prefs().getBoolean("nightModeEnabled", false);
    }

    public static void setNightModeEnabled(boolean value) {
        prefs().edit().putBoolean("nightModeEnabled", value).commit();
    }

    public static boolean isOpusPushEnabled() {
        // Defaults to true, so this push option counts as on until false is stored.
        return prefs().getBoolean("opusPushEnabled", true);
    }

    public static void setOpusPushEnabled(boolean value) {
        prefs().edit().putBoolean("opusPushEnabled", value).commit();
    }

    public static boolean isPresetPromptShown() {
        return prefs().getBoolean("presetPromptShown", false);
    }

    public static void setPresetPromptShown(boolean value) {
        prefs().edit().putBoolean("presetPromptShown", value).commit();
    }

    public static boolean isPushConnected() {
        // Defaults to false while pushEnabled defaults to true. A new install therefore has push
        // switched on but not yet marked connected.
        return prefs().getBoolean("pushConnected", false);
    }

    public static void setPushConnected(boolean value) {
        prefs().edit().putBoolean("pushConnected", value).commit();
    }

    public static boolean isPushEnabled() {
        // True when unset. It has its own key, apart from systemPushEnabled and opusPushEnabled.
        return prefs().getBoolean("pushEnabled", true);
    }

    public static void setPushEnabled(boolean value) {
        prefs().edit().putBoolean("pushEnabled", value).commit();
    }

    public static String getQqExpiresIn() {
        // Expiry, open id and token are three independent keys, each written by its own commit.
        // The expiry is kept as text, not as a number.
        return prefs().getString("qqExpiresIn", null);
    }

    public static void setQqExpiresIn(String value) {
        prefs().edit().putString("qqExpiresIn", value).commit();
    }

    public static String getQqOpenId() {
        return prefs().getString("qqOpenId", null);
    }

    public static void setQqOpenId(String value) {
        prefs().edit().putString("qqOpenId", value).commit();
    }

    public static String getQqToken() {
        return prefs().getString("qqToken", null);
    }

    public static void setQqToken(String value) {
        prefs().edit().putString("qqToken", value).commit();
    }

    public static boolean isQuickLoginVerifyNotPrompt() {
        // False until the setter stores true.
        return prefs().getBoolean("quickLoginVerifyNotPrompt", false);
    }

    public static void setQuickLoginVerifyNotPrompt(boolean value) {
        prefs().edit().putBoolean("quickLoginVerifyNotPrompt", value).commit();
    }

    public static long getSecondPromoExpireTime() {
        // Same pattern as the first promo: the time reads as 0 when unset, and the expired flag is
        // stored separately.
        return prefs().getLong("secondPromoExpireTime", 0L);
    }

    public static void setSecondPromoExpireTime(long value) {
        prefs().edit().putLong("secondPromoExpireTime", value).commit();
    }

    public static boolean isSecondPromoExpired() {
        return prefs().getBoolean("secondPromoExpired", false);
    }

    public static void setSecondPromoExpired(boolean value) {
        prefs().edit().putBoolean("secondPromoExpired", value).commit();
    }

    public static String getSecondPromoIconUrl() {
        // Icon address text, null when none was saved.
        return prefs().getString("secondPromoIconUrl", null);
    }

    public static void setSecondPromoIconUrl(String value) {
        prefs().edit().putString("secondPromoIconUrl", value).commit();
    }

    public static boolean isSmsAutoFillEnabled() {
        // Defaults to true, like autoFillEnabled, but it is stored under its own key.
        return prefs().getBoolean("smsAutoFillEnabled", true);
    }

    public static void setSmsAutoFillEnabled(boolean value) {
        prefs().edit().putBoolean("smsAutoFillEnabled", value).commit();
    }

    public static boolean isStoppedByUser() {
        // False until setStoppedByUser(true) is stored.
        return prefs().getBoolean("stoppedByUser", false);
    }

    public static void setStoppedByUser(boolean value) {
        prefs().edit().putBoolean("stoppedByUser", value).commit();
    }

    public static boolean isSystemPushEnabled() {
        // Defaults to true, separate from pushEnabled.
        return prefs().getBoolean("systemPushEnabled", true);
    }

    public static void setSystemPushEnabled(boolean value) {
        prefs().edit().putBoolean("systemPushEnabled", value).commit();
    }

    public static long getThirdPromoExpireTime() {
        // The third promo follows the same pattern: time 0 when unset, with a separate expired
        // flag and icon text.
        return prefs().getLong("thirdPromoExpireTime", 0L);
    }

    public static void setThirdPromoExpireTime(long value) {
        prefs().edit().putLong("thirdPromoExpireTime", value).commit();
    }

    public static boolean isThirdPromoExpired() {
        return prefs().getBoolean("thirdPromoExpired", false);
    }

    public static void setThirdPromoExpired(boolean value) {
        prefs().edit().putBoolean("thirdPromoExpired", value).commit();
    }

    public static String getThirdPromoIconUrl() {
        return prefs().getString("thirdPromoIconUrl", null);
    }

    public static void setThirdPromoIconUrl(String value) {
        prefs().edit().putString("thirdPromoIconUrl", value).commit();
    }

    public static boolean isUiActive() {
        // Defaults to true, so the UI counts as active until false is stored.
        return prefs().getBoolean("uiActive", true);
    }

    public static void setUiActive(boolean value) {
        prefs().edit().putBoolean("uiActive", value).commit();
    }

    public static String getUserId() {
        // Stored user id, null until set. It is separate from the session key, which SessionUtil
        // reads from the user manager.
        return prefs().getString("userId", null);
    }

    public static void setUserId(String value) {
        prefs().edit().putString("userId", value).commit();
    }
}
