package com.melvenia.android.controller.coloredcomic;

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
 * The older coloured-comic channel page (彩漫频道), started from the manifest: titled with the
 * channel, its latest tab lists the newest works the server holds for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColoredComicActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void latestTabListsTheNewestWorks() throws Exception {
        Activity page = ScreenTexts.start(host, ColoredComicActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("星海少年"));

        String shown = AppHost.texts(page).toString();
        assertTrue(shown, AppHost.texts(page).contains("彩漫"));
        assertTrue(shown, AppHost.texts(page).contains("星海少年"));
        AppHost.assertNoCrash();
    }
}
