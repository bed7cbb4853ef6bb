/*
 * Robolectric tests for the theme series and theme detail pages. The series test passes a series
 * id and name as extras and checks the series name and two works, each shown as a title and an
 * episode on two lines. The detail test opens opus 601 in channel 6 and checks three texts. It
 * then taps 收藏 and 取消收藏 in turn, each time waiting until the server's collections list and the
 * button label agree. favoured scans that list for an opus id.
 */
package com.melvenia.android.controller.theme;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Themes (主题): a theme series lists the server's themes of the series; a theme's detail shows
 * the server's theme and favouring it changes the server's favourites.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeScreensTest {

    @Test
    public void seriesListsItsThemes() throws Exception {
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeSeriesActivity.class);
        // Both extras are strings; the name is expected back on screen as the page title text.
        intent.putExtra("seriesId", "1");
        intent.putExtra("seriesName", "清新系列");
        Activity page = ScreenTexts.start(host, intent);
        // Each entry's text joins the title and the episode with a newline, so the match includes
        // \n.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("猫咪食堂\n第8话"));
        List<String> shown = AppHost.texts(page);
        assertTrue("series shows " + shown, shown.contains("清新系列"));
        assertTrue("series shows " + shown, shown.contains("星海少年\n第12话"));
        assertTrue("series shows " + shown, shown.contains("猫咪食堂\n第8话"));
        AppHost.assertNoCrash();
    }

    @Test
    public void detailShowsTheThemeAndFavoursIt() throws Exception {
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailFragmentActivity.class);
        // Channel and opus ids are passed as strings, and 601 is the id favoured checks below.
        intent.putExtra("channelId", "6");
        intent.putExtra("opusId", "601");
        Activity page = ScreenTexts.start(host, intent);
        // The description is the readiness signal before the name and the other text are checked.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("粉色樱花的手机主题。"));
        List<String> shown = AppHost.texts(page);
        assertTrue("theme detail shows " + shown, shown.contains("樱花主题"));
        assertTrue("theme detail shows " + shown, shown.contains("赵八"));
        assertTrue("theme detail shows " + shown, shown.contains("粉色樱花的手机主题。"));

        TextView favour = ScreenTexts.find(page, "收藏");
        assertNotNull(favour);
        Tap.tap(favour);
        // Waits for both the server change and the relabelled button, so the asserts do not run
        // while only one of them has happened.
        StandIns.waitFor(host, 10000, () -> favoured("601") && ScreenTexts.find(page, "取消收藏") != null);
        assertTrue(favoured("601"));
        TextView cancel = ScreenTexts.find(page, "取消收藏");
        assertNotNull("after favouring " + AppHost.texts(page), cancel);
        Tap.tap(cancel);
        // After cancelling, the entry must be gone from the server and the label back to 收藏.
        StandIns.waitFor(host, 10000, () -> !favoured("601") && ScreenTexts.find(page, "收藏") != null);
        assertFalse(favoured("601"));
        assertNotNull(ScreenTexts.find(page, "收藏"));
        AppHost.assertNoCrash();
    }

    /**
     * Linear scan over the server's collections, matching each entry's id string; each entry is
     * cast to JSONObject.
     */
    private static boolean favoured(String opusId) throws Exception {
        JSONArray favourites = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("collections");
        for (Object o : favourites) {
            if (opusId.equals(((JSONObject) o).getString("id"))) {
                return true;
            }
        }
        return false;
    }
}
