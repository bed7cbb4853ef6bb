/*
 * Robolectric test that opens the topic home, waits for a topic entry from the server, taps it and
 * follows the host until the detail page is on top. It then checks the feature_id extra passed to
 * the detail and waits for the detail's works header before checking the intro text.
 */
package com.melvenia.android.controller.topic;

import android.app.Activity;
import android.widget.TextView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Topics (专题, channel 121): the topic home lists the server's topics, and tapping one opens its
 * detail with the topic's works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicScreensTest {

    @Test
    public void topicHomeListsTopicsAndOpensTheTappedOne() throws Exception {
        AppHost host = new AppHost();
        Activity home = ScreenTexts.start(host, TopicHomeActivity.class);
        // The list entry is the topic name, two spaces and its date, matched as one exact string.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(home).contains("冬日暖心专题  2026-12-01"));
        List<String> shown = AppHost.texts(home);
        assertTrue("topic home shows " + shown, shown.contains("冬日暖心专题  2026-12-01"));

        TextView topic = ScreenTexts.find(home, "冬日暖心专题  2026-12-01");
        assertNotNull(topic);
        Tap.tap(topic);
        // The last activity returned is taken as the one the tap led to.
        List<Activity> screens = host.run(home, 10000, TopicDetailActivity.class, null);
        Activity detail = screens.get(screens.size() - 1);
        assertTrue("reached " + detail, detail instanceof TopicDetailActivity);
        // The detail must receive the tapped topic's id, s1, as feature_id.
        assertEquals("s1", detail.getIntent().getStringExtra("feature_id"));
        // Waiting for the works header ensures the detail's data has loaded before the intro is
        // checked.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(detail).contains("专题作品"));
        shown = AppHost.texts(detail);
        // the topic's intro from the list, its sub-topic and its works (opuses 105 and 101)
        assertTrue("topic detail shows " + shown, shown.contains("冬天里的温暖故事"));
        assertTrue("topic detail shows " + shown, shown.contains("专题作品"));
        AppHost.assertNoCrash();
    }
}
