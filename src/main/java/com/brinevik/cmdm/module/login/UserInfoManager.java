/*
 * Holds the app's login state in static fields: the user login info, boot config, token, token
 * account, account type and a server-clock estimate. init() restores these fields from an
 * AES-encrypted JSON string in the default cache. saveUserInfo() writes them back, or writes null
 * under the same key when the current user reports not logged in. getRequestTime() moves the
 * stored server time forward by the phone-clock time elapsed since the last call or
 * setServerTime(). logout() resets state and posts a LogoutEvent for other components.
 */
package com.brinevik.cmdm.module.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.entity.config.BootConfigBean;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.entity.themes.VeryFirstConfigEntity;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.module.push.PushService;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.PraiseCache;
import com.brinevik.core.cache.CacheHelper;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.AESUtils;
import com.brinevik.encryptlib.EncryptManager;

import org.greenrobot.eventbus.EventBus;

public class UserInfoManager {

    private static final String USER_INFO_CACHE = "user_info_cache";
    private static UserLoginInfo mUserLoginInfo;
    private static BootConfigBean mBootConfigBean;
    private static VeryFirstConfigEntity mVeryFirstConfigEntity;
    public static boolean hasGetInfo = false;
    public static long mServerTime = 0; //服务器时间
    public static long mPhoneTime = 0; //手机时间


    private static String mToken = "";
    private static String mTokenAccount = "";
    private static int mAccountType = -1; //账号类型

    /**
     * 以当前手机时间推算的服务器时间
     */
    public static long getRequestTime() {
        // Until setServerTime or init supplies a server time, the phone clock is returned
        // unchanged.
        if (mServerTime == 0) {
            return System.currentTimeMillis();
        } else {
            long nowPhoneTime = System.currentTimeMillis();
            long phoneTimeDifference = nowPhoneTime - mPhoneTime; //手机时间差值
            // Example: server time 1000 and last phone time 500, now 800, gives a difference of
            // 300, so server time becomes 1300 and phone time 800. The next call then adds only
            // the time since 800, so no interval is counted twice.
            mServerTime += phoneTimeDifference; //服务器时间=服务器时间+手机时间差值
            mPhoneTime = nowPhoneTime;
            PrintLog.d("UserInfoManager", "getRequestTime --- > mServerTime : " + mServerTime + " ; mPhoneTime : " + mPhoneTime + " ; phoneTimeDifference : " + phoneTimeDifference);
            return mServerTime;
        }
    }

    public static void setServerTime(long serverTime) {
        UserInfoManager.mServerTime = serverTime;
        // This phone time is the baseline that getRequestTime measures elapsed time from.
        UserInfoManager.mPhoneTime = System.currentTimeMillis();
        PrintLog.d("UserInfoManager", "setServerTime ---> mServerTime : " + mServerTime + " ; mPhoneTime : " + mPhoneTime);
    }

    public static UserLoginInfo getUserLoginInfo() {
        // Lazily installs a default info, so this getter never returns null.
        if (mUserLoginInfo == null) {
            mUserLoginInfo = getDefaultUserLoginInfo();
        }
        return mUserLoginInfo;
    }

    public static void setUserLoginInfo(UserLoginInfo userLoginInfo) {
        if (userLoginInfo == null) {
            // Null means clear: a default info replaces the current one, and saveUserInfo then
            // writes null to the cache if that default reports not logged in.
            mUserLoginInfo = getDefaultUserLoginInfo();
            //清除用户信息
            saveUserInfo();
        } else {
            UserInfoManager.mUserLoginInfo = userLoginInfo;
        }
    }

    public static BootConfigBean getBootConfigBean() {
        return mBootConfigBean;
    }

    public static void setBootConfigBean(BootConfigBean bootConfigBean) {
        UserInfoManager.mBootConfigBean = bootConfigBean;
    }

    public static VeryFirstConfigEntity getVeryFirstConfigEntity() {
        return mVeryFirstConfigEntity;
    }

    public static void setVeryFirstConfigEntity(VeryFirstConfigEntity mVeryFirstConfigEntity) {
        UserInfoManager.mVeryFirstConfigEntity = mVeryFirstConfigEntity;
    }

    public static String getToken() {
        return mToken;
    }

    public static void setToken(String mToken) {
        UserInfoManager.mToken = mToken;
    }

    public static String getTokenAccount() {
        return mTokenAccount;
    }

    public static void setTokenAccount(String mTokenAccount) {
        UserInfoManager.mTokenAccount = mTokenAccount;
    }

    public static int getAccountType() {
        return mAccountType;
    }

    public static void setAccountType(int mAccountType) {
        UserInfoManager.mAccountType = mAccountType;
    }

    public static void clearBootConfig() {
        UserInfoManager.mBootConfigBean = null;
    }

    private static void clearLoginInfo() {
        setUserLoginInfo(null);
    }

    /**
     * saveUserInfo reads mUserLoginInfo directly, so a restore here, a setUserLoginInfo call or a
     * getUserLoginInfo call must happen before it.
     */
    public static void init() {
        try {

            String userEncryptStr = CacheHelper.getDefault().getAsString(USER_INFO_CACHE);
            // With an empty or missing cache entry, every field keeps its current value.
            if (!TextUtils.isEmpty(userEncryptStr)) {
                String userInfoStr = AESUtils.decrypt(EncryptManager.getUserKey(), userEncryptStr);
                if (null != userInfoStr){
                    JSONObject userInfoJson = JSON.parseObject(userInfoStr);
                    // If any later step throws, fields already assigned keep their restored values
                    // and the rest stay unchanged.
                    mServerTime = userInfoJson.getLong("mServerTime");
                    mPhoneTime = userInfoJson.getLong("mPhoneTime");

                    // The nested objects were stored as JSON strings, so they are parsed a second
                    // time here; InitStringFieldAsEmpty gives absent string fields an empty string
                    // instead of null.
                    mUserLoginInfo = JSON.parseObject(userInfoJson.getString("mUserLoginInfo"), UserLoginInfo.class, Feature.InitStringFieldAsEmpty);
                    mBootConfigBean = JSON.parseObject(userInfoJson.getString("mBootConfigBean"), BootConfigBean.class, Feature.InitStringFieldAsEmpty);

                    mToken = userInfoJson.getString("mToken");
                    mTokenAccount = userInfoJson.getString("mTokenAccount");
                    mAccountType = userInfoJson.getIntValue("mAccountType");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveUserInfo() {
        if (!mUserLoginInfo.getUserInfo().isUserLogin()) {
            //用户未登录 不缓存任何信息
            CacheHelper.getDefault().put(USER_INFO_CACHE, null);
        } else {
            //存储用户信息
            JSONObject userInfoJson = new JSONObject();
            userInfoJson.put("mServerTime", mServerTime);
            userInfoJson.put("mPhoneTime", mPhoneTime);

            // The nested objects are stored as strings, which matches the second parse in init.
            userInfoJson.put("mUserLoginInfo", JSON.toJSONString(mUserLoginInfo));
            userInfoJson.put("mBootConfigBean", JSON.toJSONString(mBootConfigBean));

            userInfoJson.put("mToken", mToken);
            userInfoJson.put("mTokenAccount", mTokenAccount);
            userInfoJson.put("mAccountType", mAccountType);

            String userInfoStr = userInfoJson.toJSONString();
            // This must be the same user key that init decrypts with, or the next restore yields
            // nothing.
            String encryptStr = AESUtils.encrypt(EncryptManager.getUserKey(), userInfoStr);
            CacheHelper.getDefault().put(USER_INFO_CACHE, encryptStr);
        }
    }

    private static UserLoginInfo getDefaultUserLoginInfo() {
        UserLoginInfo userLoginInfo = new UserLoginInfo();
        userLoginInfo.setUserInfo(new UserLoginInfo().createUserInfo());
        return userLoginInfo;
    }

    public static void logout(boolean isClear) {
        // With isClear false, only this flag is reset and the event is posted, so the cached login
        // survives.
        hasGetInfo = false;
        if (isClear) {
            // This goes through setUserLoginInfo(null), so the persistent cache is overwritten as
            // well as the memory state.
            clearLoginInfo();
            setToken("");
            setTokenAccount("");

            PrintLog.e("lodz", "注销清空自动登录信息");
            //清空自动登录信息
            MiguLoginManager.getInstance().cleanSSO();
            AppPreferences.setThirdLoginAccount("");
            AppPreferences.setAutoLoginAccountType(-1);

            //注销后，清除所有密码
            LoginManager.setPassword(MgdmApplication.getAppContext(), "");

            PraiseCache.getInstance().clearAll();

            //如果打开了消息提示则退出应用后先注销，再绑定
            if (AppPreferences.isReceiveNotice()){
                AppPreferences.setPushUserId("");
                // Stopping and then starting the push service re-registers it after the push user
                // id has been blanked.
                PushService.actionStop(MgdmApplication.getAppContext());
                PushService.actionStart(MgdmApplication.getAppContext());
            }
        }
        // The event is posted in both branches and carries isClear, so listeners can tell the two
        // cases apart.
        EventBus.getDefault().post(new LogoutEvent(isClear));
    }

}
