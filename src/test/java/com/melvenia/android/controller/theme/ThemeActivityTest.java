/*
 * Robolectric test that starts the theme channel page, waits until the server's class names appear
 * among its texts and checks three of them.
 */
package com.melvenia.android.controller.theme;

import android.app.Activity;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * The older theme channel page (主题频道), started from the manifest: its category tab lists the
 * channel classes that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void categoryTabListsTheServersClasses() throws Exception {
        Activity page = ScreenTexts.start(host, ThemeActivity.class);
        // 治愈 is the readiness signal; the other two class names are checked only after it appears.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("治愈"));

        // The full text list is the failure message, so a missing class shows what was on screen.
        String shown = AppHost.texts(page).toString();
        assertTrue(shown, AppHost.texts(page).contains("冒险"));
        assertTrue(shown, AppHost.texts(page).contains("搞笑"));
        assertTrue(shown, AppHost.texts(page).contains("治愈"));
        AppHost.assertNoCrash();
    }
}
