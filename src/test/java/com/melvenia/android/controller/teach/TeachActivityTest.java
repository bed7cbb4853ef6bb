/*
 * Robolectric tests for the education channel, started with no extras. One waits for a work title
 * from the server, then checks the tab names, a section title and two work titles among all texts
 * on screen. The other taps the 英语 tab and uses shownWebView, a depth-first search for the first
 * visible WebView, to check the URL it last loaded.
 */
package com.melvenia.android.controller.teach;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The education channel (教育, channel 5), started as the channel hub starts it (no extras): its
 * sub-channel tabs and the first tab's sections and works from the server; its English tab is the
 * portal's English page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TeachActivityTest {

    @Test
    public void firstTabShowsTheServersSectionAndWorks() throws Exception {
        AppHost host = new AppHost();
        Activity teach = ScreenTexts.start(host, TeachActivity.class);
        // Waiting on 熊猫侦探 means the server's works are on screen before the tab and section checks
        // run.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(teach).contains("熊猫侦探"));
        List<String> shown = AppHost.texts(teach);
        // All three tab names must be present; the message shows every text found.
        assertTrue("tabs " + shown, shown.contains("动漫") && shown.contains("英语") && shown.contains("早教"));
        // the server's section 推荐 with opuses 101 and 102
        assertTrue("section " + shown, shown.contains("推荐"));
        assertTrue("works " + shown, shown.contains("星海少年") && shown.contains("熊猫侦探"));
        AppHost.assertNoCrash();
    }

    @Test
    public void englishTabOpensThePortalsEnglishPage() throws Exception {
        AppHost host = new AppHost();
        Activity teach = ScreenTexts.start(host, TeachActivity.class);
        // The tab label is found by its text, so the wait lasts until the tabs have been built.
        StandIns.waitFor(host, 10000, () -> ScreenTexts.find(teach, "英语") != null);
        Tap.tap(ScreenTexts.find(teach, "英语"));
        // isShown is false when the view or any ancestor is not visible, so WebViews of tabs not
        // on screen are skipped.
        StandIns.waitFor(host, 10000, () -> shownWebView(teach.getWindow().getDecorView()) != null);
        WebView page = shownWebView(teach.getWindow().getDecorView());
        // Compared with the last URL the shadow recorded, so a later load in the same WebView
        // would change the result.
        assertEquals("http://wap.portal.example/m/p/Client_jyyy.jsp", shadowOf(page).getLastLoadedUrl());
        AppHost.assertNoCrash();
    }

    /**
     * Returns the first shown WebView in depth-first child order, or null when there is none.
     */
    private static WebView shownWebView(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = shownWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
