/*
 * Static entry points for the login library. init stores the context and SDK settings, the two
 * login methods hand off to LoginProxy with automatic login off or on, and logout clears stored
 * user data.
 */
package com.melvenia.loginlib;

import android.content.Context;

import com.melvenia.loginlib.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginlib.loginsdk.sdk.AppContext;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.melvenia.loginlib.loginsdk.sdk.SettingDP;
import com.melvenia.loginlib.loginsdk.sdk.UserInfoDPLoginSDK;

public class LoginService
{
    public static void init(Context pContext, String pSdkToken, String pSdkUserId, String pSdkUrlPhone, String pSdkUUId)
    {
        // The context is stored before the settings, and logout later reads it back through
        // AppContext.getContext.
        AppContext.setContext(pContext);
        //设置平台等参数
        SettingDP.init(pSdkToken, pSdkUserId, pSdkUrlPhone, pSdkUUId);
    }

    public static void logout()
    {
        //退出时清除登陆信息及本地密码
        UserInfoDPLoginSDK.clear();
        // Overwrites the saved password with an empty string; this is the value LoginProxy reads
        // back on an automatic login.
        LoginManager.setPassword(AppContext.getContext(), "");
    }

    public static void startChangePasswordActivity(Context pContext)
    {
    }


    public static void loginByActivity(Context pContext, ILoginCallBack pLLoginCallBack)
    {
        LoginProxy.getInstance().login(pContext, pLLoginCallBack, false);
    }

    /**
     * 使用本地保存的账号密码自动登陆
     *
     * @param pContext         传过来的context
     * @param pLoginCallBack   登录返回
     */
    public static void loginByAuto(Context pContext, ILoginCallBack pLoginCallBack)
    {
        LoginProxy.getInstance().login(pContext, pLoginCallBack, true);
    }

    private static String[] loginTips = {"动漫任意门 尽在星河漫城", "玩转星河漫城 畅游动漫海洋", "关注星河漫城 做动漫达人", "精彩内容 尽在星河漫城", "加入星河漫城 体验精彩作品"};

    public static String[] getLoginTips()
    {
        // Returns the array itself, so changes to its elements show in later calls; setLoginTips
        // replaces the whole array.
        return loginTips;
    }

    public static void setLoginTips(String[] pLoginTips)
    {
        loginTips = pLoginTips;
    }
}
