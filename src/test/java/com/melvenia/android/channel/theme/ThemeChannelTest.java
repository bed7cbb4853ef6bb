package com.melvenia.android.channel.theme;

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
 * The theme channel (主题, channel 6), started as the channel hub starts it (no extras): its tabs
 * and the first tab's recommended section with the server's works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeChannelTest {

    @Test
    public void firstTabShowsTheServersRecommendations() throws Exception {
        AppHost host = new AppHost();
        Activity channel = ScreenTexts.start(host, ThemeActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(channel).contains("熊猫侦探"));
        List<String> shown = AppHost.texts(channel);
        assertTrue("tabs " + shown, shown.contains("最热") && shown.contains("新作"));
        // the first tab's index: the server's section 推荐 with opuses 101 and 102
        assertTrue("section " + shown, shown.contains("推荐"));
        assertTrue("works " + shown, shown.contains("星海少年") && shown.contains("熊猫侦探"));
        AppHost.assertNoCrash();
    }
}
