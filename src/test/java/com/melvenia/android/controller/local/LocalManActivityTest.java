package com.melvenia.android.controller.local;

import android.app.Activity;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The local hub (本地: downloads, watch records, local favourites, bookmarks), started as the main
 * page's local module starts it (no extras), on a fresh install: its tabs and their empty states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalManActivityTest {

    @Test
    public void freshInstallShowsTheTabsEmpty() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity local = ScreenTexts.start(host, LocalManActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(local).contains("下载列表是空的") && AppHost.texts(local).contains("还没有观看记录"));
        List<String> shown = AppHost.texts(local);
        assertTrue("tabs " + shown, shown.contains("下载") && shown.contains("记录")
                && shown.contains("收藏") && shown.contains("书签"));
        assertTrue("downloads " + shown, shown.contains("下载列表是空的"));
        assertTrue("records " + shown, shown.contains("还没有观看记录"));
        AppHost.assertNoCrash();
    }
}
