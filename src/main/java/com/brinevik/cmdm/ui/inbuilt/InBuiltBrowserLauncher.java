/*
 * Opens a URL in InBuiltBrowserActivity. Two query parameters of the URL decide whether the user
 * must pass the login flow first and whether the browser is told to do an SSO login. launchUrl
 * parses and decides, while startBrowser only builds and starts the Intent and can be called
 * directly when the flag is already known.
 */
package com.brinevik.cmdm.ui.inbuilt;

import android.content.Context;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.encryptlib.EncryptManager;

public class InBuiltBrowserLauncher {

    /**
     * Both values are read once, when the class is first initialised, and kept as shared
     * constants.
     */
    public static final String ssoId = EncryptManager.getSSOId();
    public static final String ssoKey = EncryptManager.getSSOKey();

    /**
     * 启动内置浏览器
     */
    public static void launchUrl(final Context context, final String title, final String url) {
        // A null or empty URL starts nothing.
        if(!TextUtils.isEmpty(url)) {
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
            // No parameters are registered, so without this the sanitizer would drop both flags.
            sanitizer.setAllowUnregisteredParamaters(true);
            sanitizer.parseUrl(url); //取url参数
            String isNeedClientLoginStr = sanitizer.getValue("isNeedClientLogin");//是否需要客户端登录
            String isSsoLoginStr = sanitizer.getValue("isSsoLogin");
            // Only the exact value "1" turns a flag on; a missing parameter, "0" or "true" leaves
            // it false.
            boolean isNeedClientLogin = false, isSsoLogin = false;
            if (isNeedClientLoginStr != null) {
                if (isNeedClientLoginStr.equals("1")) {
                    isNeedClientLogin = true;
                }
            }
            if (isSsoLoginStr != null) {
                if (isSsoLoginStr.equals("1")) {
                    isSsoLogin = true;
                }
            }
            if (isNeedClientLogin) {
                final boolean isLogin = isSsoLogin;
                LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean result) {
                        // The browser opens once the login flow calls back, whatever the result
                        // value is.
                        startBrowser(context, title, url, isLogin);
                    }
                }).execute();
            } else {
                startBrowser(context, title, url, isSsoLogin);
            }
        }
    }

    public static void startBrowser(Context mContext, String title, String url,  boolean isSsoLogin) {
        Intent intent = new Intent(mContext, InBuiltBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("ssoLogin", isSsoLogin);
        intent.putExtra("from", 2);//2表示其他地方进入
        mContext.startActivity(intent);
    }
}
