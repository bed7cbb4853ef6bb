package com.brinevik.cmdm.ui.my.setting;

import android.app.Activity;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Reached from the user centre as the program reaches it, the screen shows the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingTest {

    @Test
    public void settingsOpen() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openSettings(screens.tapped);
            }
        }, SettingActivity.class);
        List<String> shown = AppHost.texts(screen);
        assertTrue("reached " + screen, screen instanceof SettingActivity);
        assertTrue("shows " + shown, shown.contains("设置"));
    }

    /** Privacy, reached from the settings' privacy row: a ticked box is saved on the server as hidden (0). */
    @Test
    public void privacySwitchIsSavedOnServer() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity settings = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openSettings(screens.tapped);
            }
        }, SettingActivity.class);
        settings.findViewById(R.id.setting_privacyLayout).performClick();
        List<Activity> seen = screens.host.run(settings, 8000, PrivacyActivity.class, null);
        Activity privacy = seen.get(seen.size() - 1);
        assertTrue("reached " + privacy, privacy instanceof PrivacyActivity);
        android.widget.CompoundButton circle = (android.widget.CompoundButton) privacy.findViewById(R.id.privacy_circle);
        boolean before = circle.isChecked();
        circle.performClick();
        screens.host.settle(1500);
        assertTrue(circle.isChecked() != before);
        com.alibaba.fastjson.JSONObject user = null;
        for (Object item : AppHost.serverData().list("users")) {
            if (((com.alibaba.fastjson.JSONObject) item).getIntValue("userId") == 10001) {
                user = (com.alibaba.fastjson.JSONObject) item;
            }
        }
        assertTrue("server privacy " + user.get("privacy"), user.getJSONObject("privacy").getIntValue("circleVisible") == (circle.isChecked() ? 0 : 1));
    }

    /** About, from the settings' about row: the app's version, and the version check answers with the server's hint. */
    @Test
    public void aboutShowsVersionAndTheServersVersionHint() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity settings = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openSettings(screens.tapped);
            }
        }, SettingActivity.class);
        settings.findViewById(R.id.setting_aboutUsLayout).performClick();
        List<Activity> seen = screens.host.run(settings, 8000, AboutUsActivity.class, null);
        Activity about = seen.get(seen.size() - 1);
        assertTrue("reached " + about, about instanceof AboutUsActivity);
        assertTrue("shows " + AppHost.texts(about), AppHost.texts(about).contains("星河卡通1.0"));
        about.findViewById(R.id.aboutUs_searchNewVersionLayout).performClick();
        screens.host.settle(1500);
        assertTrue("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                "当前已是最新版本".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Settings' row `row` (a signed-in user), followed until a screen of the type `until` shows. */
    private static Activity fromSettings(UserCenterScreens screens, int row, Class<? extends Activity> until) {
        Activity settings = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openSettings(screens.tapped);
            }
        }, SettingActivity.class);
        settings.findViewById(row).performClick();
        List<Activity> seen = screens.host.run(settings, 8000, until, null);
        Activity screen = seen.get(seen.size() - 1);
        assertTrue("reached " + screen, until.isInstance(screen));
        return screen;
    }

    /** Account and security shows the phone account; the change-password row opens its screen. */
    @Test
    public void accountAndSecurityShowsTheAccount() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity account = fromSettings(screens, R.id.setting_accountAndSecurityLayout, AccountAndSecurityActivity.class);
        assertTrue("shows " + AppHost.texts(account), AppHost.texts(account).contains("13800138000"));
        account.findViewById(R.id.accountAndSecurity_modifyPasswordLayout).performClick();
        List<Activity> seen = screens.host.run(account, 8000, ModifyPasswordActivity.class, null);
        assertTrue("reached " + seen, seen.get(seen.size() - 1) instanceof ModifyPasswordActivity);
    }

    /** Endorsements list the user's endorsed works from the server; deleting one removes it there. */
    @Test
    public void endorsementsListAndDelete() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity endorse = fromSettings(screens, R.id.setting_endorsementLayout, EndorseActivity.class);
        screens.host.settle(1000);
        assertTrue("shows " + AppHost.texts(endorse), AppHost.texts(endorse).contains("猫咖日常"));
        endorse.findViewById(R.id.endorse_del).performClick();
        screens.host.settle(300);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        screens.host.settle(1500);
        assertTrue("server " + AppHost.serverData().list("endorsements"), AppHost.serverData().list("endorsements").isEmpty());
    }

    /** Help opens the FAQ page whose address the server's boot config names. */
    @Test
    public void faqHelpLoadsTheBootConfigsPage() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity faq = fromSettings(screens, R.id.setting_helpLayout, FaqHelpActivity.class);
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) faq.findViewById(R.id.html_webview)).getLastLoadedUrl();
        assertTrue("loaded " + url, url != null && url.startsWith(System.getProperty("cmdm.server.url")) && url.endsWith("help/faq.html"));
    }
}
