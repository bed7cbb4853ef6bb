/*
 * Robolectric tests that sign in before each test, open the settings page, tap a row by its
 * visible title and follow the host until the expected account page is on top. They then type into
 * fields and tap buttons by resource id, wait on the server data from MiddleScreens.serverData(),
 * and compare the user record or the shown texts. Accepted changes must reach the server and
 * finish the page. Refused ones must leave the server value as it was and keep the page open. The
 * favourites test adds an entry to the shared collections list and removes it in a finally block.
 */
package com.melvenia.android.controller.setting;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.ChangePasswordActivity;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.controller.MyFavoritesActivity;
import com.melvenia.android.controller.myzone.AccountScreensTest;
import com.melvenia.android.controller.myzone.ModifyBindingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The settings page (controller.setting.SettingActivity, started from the manifest) and the
 * account pages its rows open for a signed-in user: changing the password and binding a phone
 * change the server's user (a mismatched new password and a wrong SMS code change nothing);
 * "my favourites" lists the server's favourites.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingEntriesTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Before
    public void signIn() {
        // Every test here needs a signed-in user, since the rows open account pages and user()
        // reads the record under MiddleScreens.USER_ID.
        MiddleScreens.signIn();
    }

    /** Taps the settings row with this title and returns the page it opens. */
    private <T extends Activity> Activity openRow(String title, Class<T> page) {
        // Each call starts a new settings page, so every test begins from the same list of rows.
        Activity settings = ScreenTexts.start(host, SettingActivity.class);
        TextView row = ScreenTexts.find(settings, title);
        // On a missing row the failure message lists every text on the settings page, which makes
        // a renamed title easy to spot.
        assertNotNull(AppHost.texts(settings).toString(), row);
        Tap.tap(row);
        // The run starts from the settings page with 4000 as its limit and the target class; its
        // result is read as the list of activities seen, with the last one taken as where it
        // stopped.
        List<Activity> seen = host.run(settings, 4000, page, null);
        Activity last = seen.get(seen.size() - 1);
        // If the run stopped elsewhere, the message prints every activity it reached.
        assertTrue("reached " + seen, page.isInstance(last));
        return last;
    }

    private static JSONObject user() throws Exception {
        // Called again after each action rather than kept in a field, so each assert reads the
        // user record as it is at that moment.
        return MiddleScreens.serverData().getJSONObject("users").getJSONObject(MiddleScreens.USER_ID);
    }

    @Test
    public void changedPasswordIsSavedOnTheServer() throws Exception {
        // The old password is read from the server data, so the old-password field matches
        // whatever the data holds.
        String password = user().getString("password");
        Activity screen = openRow("修改密码", ChangePasswordActivity.class);
        MiddleScreens.type(screen, R.id.edOldPassword, password);
        MiddleScreens.type(screen, R.id.edNewPassword, "newpass1");
        MiddleScreens.type(screen, R.id.edTwicePassword, "newpass1");
        MiddleScreens.tap(screen, R.id.btnSure);
        // Finishing is the sign that the change went through, so it is also what the wait watches.
        StandIns.waitFor(host, 10000, () -> screen.isFinishing());

        assertEquals("newpass1", user().getString("password"));
        assertTrue(screen.isFinishing());
        AppHost.assertNoCrash();
    }

    @Test
    public void boundPhoneIsSavedOnTheServerWithItsSmsCode() throws Exception {
        String mobile = "13700000009";
        Activity screen = openRow("绑定手机", ModifyBindingActivity.class);
        MiddleScreens.type(screen, R.id.form_account, mobile);
        MiddleScreens.tap(screen, R.id.btn_get_verify);
        // Both levels are checked for null because verifyCodes may be absent until a code is sent;
        // the code is read from the server data rather than from a message.
        StandIns.waitFor(host, 10000, () -> MiddleScreens.serverData().getJSONObject("verifyCodes") != null
                && MiddleScreens.serverData().getJSONObject("verifyCodes").getString(mobile) != null);
        String code = MiddleScreens.serverData().getJSONObject("verifyCodes").getString(mobile);
        assertNotNull("no code sent", code);
        MiddleScreens.type(screen, R.id.form_verify_code, code);
        MiddleScreens.tap(screen, R.id.form_submit);
        StandIns.waitFor(host, 10000, () -> screen.isFinishing());

        assertEquals(mobile, user().getString("binding_mobile"));
        assertTrue(screen.isFinishing());
        AppHost.assertNoCrash();
    }

    @Test
    public void myFavouritesListTheServersFavourites() throws Exception {
        // This is the same array the server data holds, so the entry added here is what the
        // favourites page should receive; opus 102 is expected to show as 熊猫侦探.
        com.alibaba.fastjson.JSONArray favourites = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("collections");
        JSONObject favourite = new JSONObject();
        favourite.put("@opus", "102");
        favourite.put("id", "102");
        favourites.add(favourite);
        try {
            Activity screen = openRow("我的收藏", MyFavoritesActivity.class);
            StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).toString().contains("熊猫侦探"));

            String shown = AppHost.texts(screen).toString();
            assertTrue(shown, shown.contains("熊猫侦探"));
            AppHost.assertNoCrash();
        } finally {
            // Removing in finally restores the shared list even when an assert fails;
            // ThemeScreensTest also reads this collections array.
            favourites.remove(favourite);
        }
    }

    /** 修改密码 shows its title row, whose back button closes it. */
    @Test
    public void changePasswordShowsItsTitleRowAndBackClosesIt() {
        // The title text and the back-button behaviour are checked by
        // AccountScreensTest.assertTitleRow.
        AccountScreensTest.assertTitleRow(openRow("修改密码", ChangePasswordActivity.class), "修改密码");
    }

    @Test
    public void mismatchedNewPasswordIsShownAndNotSent() throws Exception {
        String password = user().getString("password");
        Activity screen = openRow("修改密码", ChangePasswordActivity.class);
        MiddleScreens.type(screen, R.id.edOldPassword, password);
        MiddleScreens.type(screen, R.id.edNewPassword, "newpass1");
        MiddleScreens.type(screen, R.id.edTwicePassword, "newpass2");
        MiddleScreens.tap(screen, R.id.btnSure);
        // On this path there is no finishing to wait for, so a fixed settle(1000) gives the
        // mismatch message time to appear.
        host.settle(1000);

        assertTrue(AppHost.texts(screen).contains("两次输入的新密码不一致"));
        assertEquals(password, user().getString("password"));
        // An unchanged stored password and a page still open are how this test tells that nothing
        // was sent.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndNothingIsBound() throws Exception {
        String bound = user().getString("binding_mobile");
        Activity screen = openRow("绑定手机", ModifyBindingActivity.class);
        MiddleScreens.type(screen, R.id.form_account, "13700000009");
        MiddleScreens.tap(screen, R.id.btn_get_verify);
        // Also waits for the sent-code notice, so the wrong code is typed only after the page has
        // handled the send.
        StandIns.waitFor(host, 10000, () -> MiddleScreens.serverData().getJSONObject("verifyCodes") != null
                && MiddleScreens.serverData().getJSONObject("verifyCodes").getString("13700000009") != null
                && AppHost.texts(screen).contains("验证码已发送，请查收短信"));
        String code = MiddleScreens.serverData().getJSONObject("verifyCodes").getString("13700000009");
        // Always types a code different from the real one: 111111 if the sent code is 000000,
        // otherwise 000000.
        MiddleScreens.type(screen, R.id.form_verify_code, "000000".equals(code) ? "111111" : "000000");
        MiddleScreens.tap(screen, R.id.form_submit);
        // The expected error text comes from wrongCodeMessage in the server data, so the test
        // follows whatever message the server returns.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains(MiddleScreens.serverData().getString("wrongCodeMessage")));

        assertTrue(AppHost.texts(screen).toString(),
                AppHost.texts(screen).contains(MiddleScreens.serverData().getString("wrongCodeMessage")));
        // The binding read before the attempt must still be there afterwards.
        assertEquals(bound, user().getString("binding_mobile"));
        assertTrue(!screen.isFinishing());
    }
}
