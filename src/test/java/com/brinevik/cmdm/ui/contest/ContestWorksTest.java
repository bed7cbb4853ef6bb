/*
 * A Robolectric test that empties the theme list of opus 1002 in AppHost.serverData() and starts
 * ContestOpusActivity for contest c0. It taps the only row and follows the launch to
 * ComicsDetailActivity, which must show 猫咖日常 and not 网络异常.
 */
package com.brinevik.cmdm.ui.contest;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A contest's works (as its introduction's "more" opens them, zone = the contest's id) are the
 * contest's own; a tapped work opens its detail, also for a work that has no theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContestWorksTest {

    @Test
    public void contestWorkOpensItsDetail() throws Exception {
        final Screens screens = new Screens();
        // Every opus entry with id 1002 gets an empty JSONArray as themeList; if no entry has that
        // id, nothing changes.
        for (Object opus : AppHost.serverData().list("opuses")) {
            if ("1002".equals(((JSONObject) opus).getString("opusId"))) {
                ((JSONObject) opus).put("themeList", new JSONArray());
            }
        }
        Activity works = screens.reach(new Runnable() {
            public void run() {
                ContestOpusActivity.start(screens.tapped, "参赛作品", "c0");
            }
        }, ContestOpusActivity.class);
        final ListView list = (ListView) works.findViewById(R.id.list_view);
        // The rows are polled for a first child before the adapter is counted, so the count is not
        // read from an empty list.
        StandIns.waitFor(screens.host, 10000, () -> list.getChildCount() > 0);
        // the ended contest's one work, 猫咖日常
        assertEquals(1, list.getAdapter().getCount());
        Tap.tap(list.getChildAt(0));
        // host.run returns the activities seen after the tap; the last one is taken as the detail.
        List<Activity> seen = screens.host.run(works, 8000, ComicsDetailActivity.class, null);
        final Activity detail = seen.get(seen.size() - 1);
        assertTrue("reached " + detail, detail instanceof ComicsDetailActivity);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(detail).contains("猫咖日常"));
        List<String> shown = AppHost.texts(detail);
        // Both texts are checked on the same snapshot, taken after the wait.
        assertTrue("shows " + shown, shown.contains("猫咖日常") && !shown.contains("网络异常"));
    }
}
