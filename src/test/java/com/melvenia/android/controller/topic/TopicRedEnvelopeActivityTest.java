/*
 * Robolectric test that signs in, starts the red-envelope topic page and waits until both the
 * server's offer text and the grab button label are on screen before asserting each.
 */
package com.melvenia.android.controller.topic;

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
 * The red-envelope topic (红包专题), started from the manifest for a signed-in user: the server's
 * offer text and the grab button it allows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicRedEnvelopeActivityTest {

    @Test
    public void topicShowsTheServersOffer() throws Exception {
        // Sign-in happens before the host and the page are created, so the page starts with a
        // signed-in user.
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity topic = ScreenTexts.start(host, TopicRedEnvelopeActivity.class);
        // Both texts are in one condition, so the asserts run only once the later of the two has
        // appeared.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(topic).contains("签到领红包，最高得100漫币") && AppHost.texts(topic).contains("抢红包"));
        List<String> shown = AppHost.texts(topic);
        assertTrue("topic " + shown, shown.contains("签到领红包，最高得100漫币"));
        assertTrue("topic " + shown, shown.contains("抢红包"));
        AppHost.assertNoCrash();
    }
}
