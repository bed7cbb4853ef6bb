package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.SignIn;
import com.cmcc.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import ssoserver.SsoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in SDK's account screens on the sign-in stand-in: "forgot password" on its login page
 * opens the reset screen, which takes the SMS code the stand-in sent and a new password, so the new
 * password then signs in; the user screen (nothing in the program starts it: started from the
 * manifest) shows the signed-in user's nickname and phone number as the stand-in holds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SsoAccountScreensTest {

    /**
     * JUnit builds a new instance per test, so each test has its own host.
     */
    private final AppHost host = new AppHost();

    @Test
    public void resetPasswordFromTheLoginPageSignsInWithTheNewOne() throws Exception {
        AppHost.startServer();
        Activity from = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        LoginActivity page = SignIn.openLoginPage(host, from);
        ((EditText) page.findViewById(ResourceUtil.getId(page, "sso_login_username_edt"))).setText(SignIn.USER);
        Tap.tap(page.findViewById(ResourceUtil.getId(page, "sso_login_forgetpwd_tv")));
        // Under Robolectric the page's startActivity only records the intent, so host.start below
        // is what actually launches the reset screen.
        Intent next = shadowOf(page).getNextStartedActivity();
        FindPasswordActivity reset = (FindPasswordActivity) host.start(next);
        // The user name typed on the login page must be carried into the reset screen's phone
        // field.
        assertEquals(SignIn.USER, reset.phoneEdit.getText().toString());
        Tap.tap(reset.sendCodeButton);
        for (int i = 0; i < 40 && ssoServer().getVerifyCode(SignIn.USER) == null; i++) {
            host.settle(100);
        }
        StandIns.waitFor(host, 10000, () -> "验证码已发送，请注意查收".equals(reset.messageView.getText().toString()));
        assertEquals("验证码已发送，请注意查收", reset.messageView.getText().toString());
        reset.codeEdit.setText(ssoServer().getVerifyCode(SignIn.USER));
        reset.passwordEdit.setText("renewed88");
        Tap.tap(reset.confirmButton);
        // The reset screen finishing is taken as the end of the request; its result code must then
        // be RESULT_OK.
        for (int i = 0; i < 40 && !reset.isFinishing(); i++) {
            host.settle(100);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertTrue(SignIn.login(host, page, SignIn.USER, "renewed88"));
    }

    @Test
    public void userScreenShowsTheSignedInUser() {
        AppHost.startServer();
        Activity from = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        // Signing in first gives the user screen a signed-in user to show.
        SignIn.signIn(host, from);
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), UserManageActivity.class));
        List<String> shown = AppHost.texts(screen);
        for (int i = 0; i < 40 && !shown.contains("咪咕读者"); i++) {
            host.settle(100);
            shown = AppHost.texts(screen);
        }
        assertTrue(shown.toString(), shown.contains("咪咕读者"));
        // Phone and email are one text joined by a newline, so the list must hold that exact
        // string.
        assertTrue(shown.toString(), shown.contains("手机号：13800138000\n邮箱：reader@example.com"));
    }

    /**
     * Reads AppHost's private static ssoServer by reflection; get(null) works only because the
     * field is static, and it returns null if no server has been set.
     */
    private static SsoServer ssoServer() throws Exception {
        Field field = AppHost.class.getDeclaredField("ssoServer");
        field.setAccessible(true);
        return (SsoServer) field.get(null);
    }
}
