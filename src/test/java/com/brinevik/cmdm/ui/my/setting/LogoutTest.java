package com.brinevik.cmdm.ui.my.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brinevik.android.R;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.module.login.MiguLoginManager;
import com.brinevik.cmdm.module.pay.IMiguTokenGetCallback;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Signing out from the settings page, as a signed-in user does: the confirm dialog's sign-out
 * button (UserInfoManager.logout) also ends the sign-in SDK's session on the sign-in stand-in
 * (MiguLoginManager.cleanSSO, AuthnHelper.cleanSSO), so the token the program had is no longer
 * good there (the pay server's My Migu check asks it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LogoutTest {

    @Test
    public void signingOutEndsTheSignInSession() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        String token = token(screens);
        assertEquals(103000, tokenValidate(token));
        Activity settings = screens.open(R.id.settingBar, SettingActivity.class);
        Tap.tap(settings.findViewById(R.id.setting_loginOut));
        screens.host.settle(300);
        Tap.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        StandIns.waitFor(screens.host, 10000, () -> !SignIn.appSignedIn() && tokenValidate(token) == 103113);

        assertFalse(SignIn.appSignedIn());
        assertEquals(103113, tokenValidate(token));
    }

    /** The token the SDK gives the program for the signed-in user, as My Migu asks for it. */
    private static String token(UserCenterScreens screens) {
        final String[] got = new String[1];
        MiguLoginManager.getInstance().getToken("default", SignIn.USER, new IMiguTokenGetCallback() {
            @Override
            public void onMiguGetFinish(String token, int resultCode) {
                got[0] = token == null ? "" : token;
            }
        });
        for (int i = 0; i < 40 && got[0] == null; i++) {
            screens.host.settle(100);
        }
        assertNotNull("the SDK answered", got[0]);
        return got[0];
    }

    /** The sign-in stand-in's answer on the token, as the app's servers ask it. */
    private static int tokenValidate(String token) throws Exception {
        InputStream in = new URL(System.getProperty("migusso.server.url") + "client/tokenValidate?token=" + token).openStream();
        try {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getIntValue("resultCode");
        } finally {
            in.close();
        }
    }
}
