package com.brinevik.cmdm.ui.my.setting;

import android.app.Activity;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The settings, tapped on the signed-in user's My tab, and the screens their rows open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingTest {

    /** The My tab's settings bar, then the settings' row `row`, followed until a screen of the type `until` shows. */
    private static Activity fromSettings(UserCenterScreens screens, int row, Class<? extends Activity> until) {
        Activity settings = screens.open(R.id.settingBar, SettingActivity.class);
        return screens.follow(settings, settings.findViewById(row), until);
    }

    @Test
    public void settingsOpen() {
        Activity screen = UserCenterScreens.onMyTab().open(R.id.settingBar, SettingActivity.class);
        List<String> shown = AppHost.texts(screen);
        assertTrue("shows " + shown, shown.contains("设置") && shown.contains("退出登录"));
    }

    /** Privacy, reached from the settings' privacy row: a ticked box is saved on the server as hidden (0). */
    @Test
    public void privacySwitchIsSavedOnServer() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity privacy = fromSettings(screens, R.id.setting_privacyLayout, PrivacyActivity.class);
        android.widget.CompoundButton circle = (android.widget.CompoundButton) privacy.findViewById(R.id.privacy_circle);
        // the boxes show once the user's settings have loaded
        StandIns.waitFor(screens.host, 10000, () -> circle.isShown());
        boolean before = circle.isChecked();
        Tap.tap(circle);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.serverData().list("users").stream().anyMatch(user ->
                ((com.alibaba.fastjson.JSONObject) user).getIntValue("userId") == 10001 && ((com.alibaba.fastjson.JSONObject) user)
                        .getJSONObject("privacy").getIntValue("circleVisible") == (before ? 1 : 0)));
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
    public void aboutShowsVersionAndTheServersVersionHint() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity about = fromSettings(screens, R.id.setting_aboutUsLayout, AboutUsActivity.class);
        assertTrue("shows " + AppHost.texts(about), AppHost.texts(about).contains("星河卡通1.0"));
        Tap.tap(about.findViewById(R.id.aboutUs_searchNewVersionLayout));
        StandIns.waitFor(screens.host, 10000, () -> "当前已是最新版本".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                "当前已是最新版本".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Account and security shows the phone account; the change-password row opens its screen. */
    @Test
    public void accountAndSecurityShowsTheAccount() {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity account = fromSettings(screens, R.id.setting_accountAndSecurityLayout, AccountAndSecurityActivity.class);
        assertTrue("shows " + AppHost.texts(account), AppHost.texts(account).contains("13800138000"));
        screens.follow(account, account.findViewById(R.id.accountAndSecurity_modifyPasswordLayout), ModifyPasswordActivity.class);
    }

    /** Endorsements list the user's endorsed works from the server; deleting one removes it there. */
    @Test
    public void endorsementsListAndDelete() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity endorse = fromSettings(screens, R.id.setting_endorsementLayout, EndorseActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(endorse).contains("猫咖日常"));
        assertTrue("shows " + AppHost.texts(endorse), AppHost.texts(endorse).contains("猫咖日常"));
        Tap.tap(endorse.findViewById(R.id.endorse_del));
        screens.host.settle(300);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Tap.tap(((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        StandIns.waitFor(screens.host, 10000, () -> AppHost.serverData().list("endorsements").isEmpty());
        assertTrue("server " + AppHost.serverData().list("endorsements"), AppHost.serverData().list("endorsements").isEmpty());
    }

    /** Help opens the FAQ page whose address the server's boot config names. */
    @Test
    public void faqHelpLoadsTheBootConfigsPage() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity faq = fromSettings(screens, R.id.setting_helpLayout, FaqHelpActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> org.robolectric.Shadows.shadowOf((android.webkit.WebView) faq.findViewById(R.id.html_webview)).getLastLoadedUrl() != null);
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) faq.findViewById(R.id.html_webview)).getLastLoadedUrl();
        assertTrue("loaded " + url, url != null && url.startsWith(System.getProperty("cmdm.server.url")) && url.endsWith("help/faq.html"));
    }
}
