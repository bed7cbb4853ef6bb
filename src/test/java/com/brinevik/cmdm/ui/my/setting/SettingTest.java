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
}
