/*
 * Opens the live-video list and waits for the server's entries to render. It then taps one row and
 * follows the screens it starts until the detail activity is reached. Finally it checks that the
 * detail received the tapped entry's content id and shows that entry's description.
 */
package com.melvenia.android.controller;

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
 * Live video (视频直播, opened from the web portal and banners): the list shows the server's live,
 * coming and past broadcasts; tapping a live one opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveVideoScreensTest {

    @Test
    public void liveListShowsBroadcastsAndOpensTheTappedOne() throws Exception {
        AppHost host = new AppHost();
        Activity list = ScreenTexts.start(host, LiveVideoActivity.class);
        // Waiting on one specific row text shows that the list has loaded from the server. The
        // assertions below then read a snapshot of the texts taken after that point.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(list).contains("2026-12-17 10:00  新番发布会"));
        List<String> shown = AppHost.texts(list);
        assertTrue("live list shows " + shown, shown.contains("正在直播"));
        assertTrue("live list shows " + shown, shown.contains("2026-12-20 20:00  漫画家访谈"));

        TextView live = ScreenTexts.find(list, "2026-12-17 10:00  新番发布会");
        assertNotNull("live list shows " + shown, live);
        Tap.tap(live);
        // The activities seen while running toward the detail class, within 10 seconds. The last
        // one is taken as the screen reached, hence the instanceof check.
        List<Activity> screens = host.run(list, 10000, LiveVideoDetailActivity.class, null);
        Activity detail = screens.get(screens.size() - 1);
        assertTrue("reached " + detail, detail instanceof LiveVideoDetailActivity);
        // The id ties the tapped row to its server entry, which the row's text alone does not
        // show.
        assertEquals("lv2", detail.getIntent().getStringExtra("content_id"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(detail).contains("现场直播新番发布"));
        shown = AppHost.texts(detail);
        assertTrue("detail shows " + shown, shown.contains("现场直播新番发布"));
        AppHost.assertNoCrash();
    }
}
