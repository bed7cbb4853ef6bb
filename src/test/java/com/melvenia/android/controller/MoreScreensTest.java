/*
 * Drives the More screen under Robolectric at a fixed phone-sized configuration. It checks what
 * the screen shows for a signed-in user and for a guest, and that its 关于 entry leads to the about
 * screen. Each test starts the screen through ScreenTexts.start with the instance's host, reads
 * the visible texts through AppHost.texts and ends with AppHost.assertNoCrash.
 */
package com.melvenia.android.controller;

import android.app.Activity;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * More (更多), started from the manifest: the signed-in user's name, points and coins from the
 * server above the entries; a guest sees the sign-in entry instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreScreensTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Test
    public void showsTheSignedInUsersAccount() throws Exception {
        MiddleScreens.signIn();
        Activity page = ScreenTexts.start(host, MoreActivity.class);
        // The user's name and the points label are expected in one text, joined by a newline. The
        // wait therefore matches that pair against the whole text list's string form, for up to
        // 10000 ms.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).toString().contains("漫迷小王\n积分"));

        String shown = AppHost.texts(page).toString();
        assertTrue(shown, shown.contains("漫迷小王\n积分"));
        assertTrue(shown, AppHost.texts(page).contains("我的订阅"));
        AppHost.assertNoCrash();
    }

    @Test
    public void guestSeesTheSignInEntry() {
        // No signIn call is made here, so the screen starts for a guest.
        Activity page = ScreenTexts.start(host, MoreActivity.class);

        assertTrue(AppHost.texts(page).toString(), AppHost.texts(page).contains("未登录，点击登录"));
        AppHost.assertNoCrash();
    }

    @Test
    public void aboutEntryShowsTheClientVersion() {
        Activity page = ScreenTexts.start(host, MoreActivity.class);
        android.widget.TextView entry = ScreenTexts.find(page, "关于");
        assertTrue(AppHost.texts(page).toString(), entry != null);
        android.view.View row = entry;
        // Climbs from the label to the view that is the ListView's direct child, because
        // getPositionForView needs that row. The loop relies on the label sitting somewhere inside
        // a ListView.
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (android.view.View) row.getParent();
        }
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        Tap.item(list, list.getPositionForView(row));
        // Runs the host for up to 3000 ms until the about screen starts and returns every activity
        // seen. The last one is taken as the screen reached.
        java.util.List<Activity> seen = host.run(page, 3000, com.melvenia.android.controller.setting.SettingAboutActivity.class, null);
        Activity about = seen.get(seen.size() - 1);
        assertTrue("reached " + seen, about instanceof com.melvenia.android.controller.setting.SettingAboutActivity);

        String label = about.getString(com.brinevik.android.R.string.setting_about_client_version);
        // the manifest's versionName
        assertTrue(AppHost.texts(about).toString(), AppHost.texts(about).contains(label + "1.0"));
        AppHost.assertNoCrash();
    }
}
