package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The app market (应用, channel 28), started as the main page's channel menu starts it, for a
 * signed-in user: its tabs and the server's apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketActivityTest {

    @Test
    public void marketListsTheServersApps() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class);
        intent.putExtra("channelId", 28);
        intent.putExtra("classId", 0);
        intent.putExtra("animated", false);
        Activity market = ScreenTexts.start(host, intent);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(market).contains("漫画相机  2000KB\n把照片变成漫画"));
        List<String> shown = AppHost.texts(market);
        assertTrue("tabs " + shown, shown.contains("应用软件") && shown.contains("漫画单行本"));
        // the server's app: name, size (2048000 bytes) and description
        assertTrue("apps " + shown, shown.contains("漫画相机  2000KB\n把照片变成漫画"));
        AppHost.assertNoCrash();
    }
}
