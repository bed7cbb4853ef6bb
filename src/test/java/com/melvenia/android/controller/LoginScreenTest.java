/*
 * Exercises the login, register, password-reset and upgrade screens against the test server. The
 * server's data, read through MiddleScreens, both builds the expected texts and verifies effects,
 * such as the user record a registration adds or the password a reset stores. Each test starts
 * signed out through the @Before method, and the upgrade test signs in itself. Registration and
 * reset share one form-filling helper: it requests an SMS code, reads that code back from the
 * server's verifyCodes record, and submits.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.framwork.util.ThemeManager;
import com.melvenia.android.controller.myzone.AccountScreensTest;
import com.melvenia.common.session.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The middle generation's login area, as the login check opens it: a user of the server stand-in
 * signs in with phone number and password (a wrong password is refused and shown), a new phone
 * number registers with the server's SMS code, and a signed-in user sees the Migu upgrade offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginScreenTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Before
    public void signedOut() {
        // The server is started and the user id cleared before every test, so each one begins with
        // no signed-in user whatever an earlier test left behind.
        AppHost.startServer();
        ThemeManager.setUserId(null);
    }

    /**
     * Starts the login screen, fills both fields and taps login, then waits up to 10 seconds for
     * either outcome: the screen finishing on success, or the server's failure message showing. It
     * returns in both cases, so each test asserts which outcome happened.
     */
    private Activity login(String account, String password) throws Exception {
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        MiddleScreens.type(screen, R.id.login_account, account);
        MiddleScreens.type(screen, R.id.login_password, password);
        MiddleScreens.tap(screen, R.id.btn_login);
        StandIns.waitFor(host, 10000, () -> screen.isFinishing()
                || AppHost.texts(screen).contains(MiddleScreens.serverData().getString("loginFailedMessage")));
        return screen;
    }

    @Test
    public void userOfTheServerSignsIn() throws Exception {
        // This number and password are expected to match the server's user USER_ID. Success signs
        // the session in and closes the screen.
        Activity screen = login("13800000001", "123456");

        assertTrue(UserSession.isLoggedIn());
        assertEquals(MiddleScreens.USER_ID, UserSession.getUserId());
        assertTrue(screen.isFinishing());
        AppHost.assertNoCrash();
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // Here the wait ends on the failure message, and the screen stays open.
        Activity screen = login("13800000001", "wrong1");

        assertFalse(UserSession.isLoggedIn());
        assertTrue(AppHost.texts(screen).contains(MiddleScreens.serverData().getString("loginFailedMessage")));
        assertFalse(screen.isFinishing());
    }

    /** The visible account form with an SMS-code row (the phone tab of the register screen). */
    private static View phoneForm(View view) {
        // The form is found by its verify-code row rather than by an id of its own, and the parent
        // of that row is returned. The visibility and isShown checks skip a tab whose row is
        // hidden. The search is depth-first, the first match wins, and null comes back when
        // nothing matches.
        if (view.getId() == R.id.form_verify_row && view.getVisibility() == View.VISIBLE && view.isShown()) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = phoneForm(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void newPhoneNumberRegistersWithTheServersCode() throws Exception {
        String mobile = "13912345678";
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        // One second of settling lets the register screen's tabs lay out before the visible form
        // is searched for.
        host.settle(1000);
        View form = phoneForm(screen.getWindow().getDecorView());
        submitWithTheServersCode(form, mobile, "abc123");
        StandIns.waitFor(host, 10000, () -> screen.isFinishing());

        // Registration is checked on the server side: the users record must now contain the new
        // mobile number somewhere in its text.
        assertTrue(MiddleScreens.serverData().getJSONObject("users").toJSONString().contains(mobile));
        assertTrue(screen.isFinishing());
        AppHost.assertNoCrash();
    }

    @Test
    public void signedInUserSeesTheUpgradeOfferWithTheirNumber() throws Exception {
        MiddleScreens.signIn();
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), MiGuUpgradeActivity.class));
        // The expected tips text is read from the server's query_upgrade_info answer, so the test
        // follows whatever the data file holds.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains(MiddleScreens.serverData().getJSONObject("actions")
                .getJSONObject("query_upgrade_info").getJSONObject("data").getString("tips")));

        String tips = MiddleScreens.serverData().getJSONObject("actions").getJSONObject("query_upgrade_info")
                .getJSONObject("data").getString("tips");
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains(tips));
        // The offer must also show the mobile number the server stores for user 10001.
        assertTrue(AppHost.texts(screen).contains(
                MiddleScreens.serverData().getJSONObject("users").getJSONObject("10001").getString("mobile")));
        AccountScreensTest.assertTitleRow(screen, "升级为咪咕用户");
    }

    @Test
    public void forgottenPasswordIsResetWithTheServersCode() throws Exception {
        String mobile = "13800000001";
        Activity login = host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        MiddleScreens.tap(login, R.id.login_forget_password);
        // Follows the screens started from the forgot-password tap for up to 3 seconds, until the
        // reset screen appears.
        java.util.List<Activity> seen = host.run(login, 3000, ResetPwdActivity.class, null);
        Activity screen = seen.get(seen.size() - 1);
        assertTrue("reached " + seen, screen instanceof ResetPwdActivity);
        View form = phoneForm(screen.getWindow().getDecorView());
        submitWithTheServersCode(form, mobile, "reset99");
        StandIns.waitFor(host, 10000, () -> screen.isFinishing());

        // The reset is verified on the server, where the stored password for USER_ID must equal
        // the new one. The screen must also report RESULT_OK before finishing.
        assertEquals("reset99", MiddleScreens.serverData().getJSONObject("users").getJSONObject(MiddleScreens.USER_ID)
                .getString("password"));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        AppHost.assertNoCrash();
    }

    /** Fills the phone form: the account, the code the server sent it, the password twice; submits. */
    private void submitWithTheServersCode(View form, String mobile, String password) throws Exception {
        // The account is typed before the code is requested, because the server files the code
        // under that number. Waiting until verifyCodes holds an entry for this mobile makes sure
        // the code read next belongs to this request.
        type(form, R.id.form_account, mobile);
        Tap.tap(form.findViewById(R.id.btn_get_verify));
        StandIns.waitFor(host, 10000, () -> MiddleScreens.serverData().getJSONObject("verifyCodes") != null
                && MiddleScreens.serverData().getJSONObject("verifyCodes").getString(mobile) != null);
        String code = MiddleScreens.serverData().getJSONObject("verifyCodes").getString(mobile);
        type(form, R.id.form_verify_code, code);
        type(form, R.id.form_password, password);
        type(form, R.id.form_password_confirm, password);
        Tap.tap(form.findViewById(R.id.form_submit));
        // Two seconds let the submit request complete; callers then wait for the screen to finish.
        host.settle(2000);
    }
}
