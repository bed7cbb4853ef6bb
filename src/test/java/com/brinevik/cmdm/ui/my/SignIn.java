package com.brinevik.cmdm.ui.my;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.config.PayConfig;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.service.SsoService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signs a user of the sign-in stand-in (stubs/ssoserver/users.json) in on the device, as the
 * sign-in SDK's login page does: the SDK's own password login stores the account, so that the
 * app's module.login (LoginProxyAction, reached through the navigators) then gets its token from
 * the SDK and the user's info from the server stand-in.
 */
public final class SignIn {
    static final String USER = "13800138000";
    static final String PASSWORD = "migu1234";

    private SignIn() {
    }

    /** Binds the SDK's SsoService as Android would, then signs USER in with PASSWORD. */
    public static JSONObject signInOnDevice(AppHost host) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        intent.setClassName(app, SsoService.class.getName());
        SsoService service = Robolectric.buildService(SsoService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, SsoService.class), service.onBind(intent));
        final JSONObject[] result = new JSONObject[1];
        new AuthnHelper(app).loginByPassword(PayConfig.payAppId, PayConfig.payAppKey, USER, PASSWORD, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject json) {
                result[0] = json;
            }
        });
        for (int i = 0; i < 50 && result[0] == null; i++) {
            host.settle(100);
        }
        return result[0];
    }

    public static boolean appSignedIn() {
        return UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin();
    }
}
