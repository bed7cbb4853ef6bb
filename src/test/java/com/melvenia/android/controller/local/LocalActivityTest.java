package com.melvenia.android.controller.local;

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
 * The older local page (本地), started from the manifest: one tab per channel of downloaded works,
 * each listing the works the server records as downloaded in that channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void tabsListTheDownloadedWorksOfEachChannel() throws Exception {
        Activity page = ScreenTexts.start(host, LocalActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("星海少年（已下载2集）"));

        String shown = AppHost.texts(page).toString();
        assertTrue(shown, AppHost.texts(page).contains("本地漫画"));
        assertTrue(shown, AppHost.texts(page).contains("本地动画"));
        assertTrue(shown, AppHost.texts(page).contains("星海少年（已下载2集）"));
        assertTrue(shown, AppHost.texts(page).contains("还没有下载的作品"));
        AppHost.assertNoCrash();
    }
}
