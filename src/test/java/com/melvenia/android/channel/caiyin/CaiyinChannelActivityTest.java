package com.melvenia.android.channel.caiyin;

import android.app.Activity;

import com.brinevik.cmdm.AppHost;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The caiyin channel (彩印, channel 9), started as the channel hub starts it (no extras): its two
 * tabs share the argument channelId "9", and the first tab loads that channel's index once its
 * view is built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CaiyinChannelActivityTest {

    @Test
    public void firstTabShowsTheChannelsIndex() {
        AppHost host = new AppHost();
        Activity channel = ScreenTexts.start(host, CaiyinChannelActivity.class);
        List<String> shown = AppHost.texts(channel);
        assertTrue("tabs " + shown, shown.contains("最热") && shown.contains("最新"));
        // the index of channel 9: the server's section 推荐 with opuses 101 and 102
        assertTrue("section " + shown, shown.contains("推荐"));
        assertTrue("works " + shown, shown.contains("星海少年") && shown.contains("熊猫侦探"));
        AppHost.assertNoCrash();
    }
}
