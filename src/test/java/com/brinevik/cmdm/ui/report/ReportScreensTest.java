/*
 * Opens the report screen with the extras a comment's report item sets, signs in, submits, and
 * reads the newest entry in the server's report list. Each test records the list's size first and
 * waits until it grows, so reports left by other tests do not matter. One test taps the first
 * reason and expects reasonType 1. The other taps no reason and expects 3, the reason the screen
 * shows selected on opening.
 */
package com.brinevik.cmdm.ui.report;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reporting a comment, as TopicBinder's report item starts ReportActivity: the chosen reason
 * reaches the server stand-in's reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReportScreensTest {

    @Test
    public void reportOfCommentReachesServer() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        JSONArray reports = AppHost.serverData().list("reports");
        int before = reports.size();

        // A bare activity, built only to supply the context that setClass needs.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // the intent TopicBinder builds for comment 7003
        Intent intent = new Intent();
        intent.setClass(from, ReportActivity.class);
        intent.putExtra("contentType", "6");
        // contentId goes in as a String extra, the same type the second test passes directly.
        intent.putExtra("contentId", 7003 + "");
        Activity report = host.start(intent);
        SignIn.signIn(host, report);
        // Gives the screen time to finish its start-up work after sign-in before the reason is
        // tapped.
        host.settle(1000);
        Tap.tap(report.findViewById(R.id.report1_layout));
        Tap.tap(report.findViewById(R.id.submit_btn));
        // The report is not on the server straight after the tap, so the test polls until the list
        // grows past before.
        StandIns.waitFor(host, 10000, () -> AppHost.serverData().list("reports").size() > before);

        reports = AppHost.serverData().list("reports");
        assertEquals(before + 1, reports.size());
        JSONObject last = reports.getJSONObject(reports.size() - 1);
        // getIntValue reads both a number and a numeric string, so this holds whichever form the
        // stored contentType takes.
        assertEquals(6, last.getIntValue("contentType"));
        assertEquals("1", last.getString("reasonType"));
        // The content id is found by searching the whole entry's JSON, without assuming which
        // field holds it.
        assertTrue(last.toJSONString(), last.toJSONString().contains("7003"));
    }

    @Test
    public void reportWithoutTappingAReasonSendsTheShownOne() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        int before = AppHost.serverData().list("reports").size();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(from, ReportActivity.class);
        intent.putExtra("contentType", "6");
        intent.putExtra("contentId", "7003");
        Activity report = host.start(intent);
        SignIn.signIn(host, report);
        host.settle(1000);
        // With nothing tapped, the third reason is already selected, which is why reasonType 3 is
        // the expected value below.
        assertTrue(report.findViewById(R.id.report3_layout).isSelected());
        Tap.tap(report.findViewById(R.id.submit_btn));
        StandIns.waitFor(host, 10000, () -> AppHost.serverData().list("reports").size() > before);

        JSONArray reports = AppHost.serverData().list("reports");
        assertEquals("3", reports.getJSONObject(reports.size() - 1).getString("reasonType"));
    }
}
