package com.melvenia.android.controller.active;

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
 * The red-classics zone (红色经典专区), started as the recommendation home starts it (no extras):
 * the zone's title, time and texts and its works, from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RedZoneActivityTest {

    @Test
    public void zoneShowsItsTextsAndWorks() throws Exception {
        AppHost host = new AppHost();
        Activity zone = ScreenTexts.start(host, RedZoneActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(zone).contains("红色经典漫画免费读") && AppHost.texts(zone).contains("云端花园"));
        List<String> shown = AppHost.texts(zone);
        assertTrue("zone " + shown, shown.contains("红色经典专区"));
        assertTrue("zone " + shown, shown.contains("2026-12-01至2026-12-31"));
        assertTrue("zone " + shown, shown.contains("红色经典漫画免费读"));
        // its works: opuses 104 and 103
        assertTrue("works " + shown, shown.contains("风之旅团") && shown.contains("云端花园"));
        AppHost.assertNoCrash();
    }
}
