package com.melvenia.android.controller;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.framwork.util.ThemeManager;
import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.common.user.UserManager;

import java.lang.reflect.Field;

import stubserver.MiddleApi;

/**
 * Test support for the middle generation's "my zone" screens: signs a user of the server
 * stand-in's data in the way a login does, reads the stand-in's live data, and types or taps on
 * a screen by view id.
 */
public final class MiddleScreens {

    /** The user that stubs/stubserver/middle.json holds. */
    public static final String USER_ID = "10001";

    private MiddleScreens() {
    }

    /** Starts the server stand-ins and signs USER_ID in, as a successful login leaves the app. */
    public static void signIn() {
        AppHost.startServer();
        UserInfo user = new UserInfo();
        user.userId = USER_ID;
        user.mobileNum = "13800000001";
        UserManager.setUserInfo(user);
        ThemeManager.setUserId(USER_ID);
    }

    /** The middle generation's answers (users, accounts, lists, records) as the server holds them now. */
    public static JSONObject serverData() throws Exception {
        AppHost.startServer();
        Field field = AppHost.class.getDeclaredField("server");
        field.setAccessible(true);
        return MiddleApi.of(field.get(null)).getData();
    }

    /** The app's server setting (the stand-in on this machine), ending with "/". */
    public static String serverUrl() {
        AppHost.startServer();
        String url = System.getProperty("cmdm.server.url");
        return url.endsWith("/") ? url : url + "/";
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        Tap.tap(activity.findViewById(id));
    }
}
