package com.brinevik.cmdm.module.login.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.my.SignIn;
import com.cmcc.migusso.sdk.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The program's sign-in (LoginProxyAction, from the user centre's login entry): the sign-in SDK's
 * login page opens, a user of the sign-in stand-in signs in with the right password and the app
 * holds that user's info from the server stand-in; a wrong password is refused on the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginProxyActionTest {

    private final AppHost host = new AppHost();

    private Activity from() {
        AppHost.startServer();
        return host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
    }

    @Test
    public void userOfTheSignInServerSignsIn() {
        LoginActivity page = SignIn.openLoginPage(host, from());
        assertTrue(SignIn.login(host, page, SignIn.USER, SignIn.PASSWORD));
        // the back end's user of that account (its id and account sent encrypted), and the SDK's
        // page closed by the program
        assertEquals("10001", UserInfoManager.getUserLoginInfo().getUserInfo().getUserId());
        assertEquals(SignIn.USER, UserInfoManager.getUserLoginInfo().getUserInfo().getAccount());
        assertTrue(page.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity page = SignIn.openLoginPage(host, from());
        assertFalse(SignIn.login(host, page, SignIn.USER, "wrong-password"));
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(remind != null && remind.isShowing());
        assertEquals("密码错误", ((TextView) remind.findViewById(R.id.sso_errortip_tv)).getText().toString());
    }
}
