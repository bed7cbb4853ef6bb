package com.melvenia.android.channel.qbook;

import android.app.Activity;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The e-book channel (书城, channel 7), which nothing in the app starts: started from the manifest,
 * it shows its four tabs and the first tab's recommended works from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QbookChannelTest {

    @Test
    public void firstTabShowsTheServersRecommendations() throws Exception {
        AppHost host = new AppHost();
        Activity channel = ScreenTexts.start(host, QbookActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(channel).contains("熊猫侦探"));
        List<String> shown = AppHost.texts(channel);
        assertTrue("tabs " + shown, shown.contains("最热") && shown.contains("新作")
                && shown.contains("漫画排行") && shown.contains("漫画分类"));
        assertTrue("works " + shown, shown.contains("星海少年") && shown.contains("熊猫侦探"));
        AppHost.assertNoCrash();
    }
}
