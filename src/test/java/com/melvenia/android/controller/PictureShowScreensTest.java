/*
 * Starts the two picture-show screens directly. For the newer screen, the tab titles and each
 * tab's works come from the server's picture_show_tab action, and tapping a tab must replace one
 * tab's works with another's. One test removes the third tab from that data and puts it back at
 * index 2 afterwards. The older screen is checked by the URL its first shown WebView last loaded.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picture shows (图赏 and 图片展示), started from the manifest: the picture-show page takes its tabs
 * and each tab's works from the server, a tab tap switches the works; the older page shows its
 * first web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PictureShowScreensTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Test
    public void tabsAndWorksComeFromTheServer() throws Exception {
        Activity page = ScreenTexts.start(host, PictureShowActivityByCS.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("熊猫侦探"));

        String shown = AppHost.texts(page).toString();
        assertTrue(shown, AppHost.texts(page).contains("图赏"));
        assertTrue(shown, AppHost.texts(page).contains("同人"));
        assertTrue(shown, AppHost.texts(page).contains("熊猫侦探"));
        // 猫咪食堂 must stay hidden until 壁纸 is tapped, which shows that each tab has its own works.
        assertFalse(shown, AppHost.texts(page).contains("猫咪食堂"));

        Tap.tap(ScreenTexts.find(page, "壁纸"));
        // Requires both the new tab's work to be shown and the old one to be gone, so a screen
        // listing both would not pass.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("猫咪食堂") && !AppHost.texts(page).contains("熊猫侦探"));
        shown = AppHost.texts(page).toString();
        assertTrue(shown, AppHost.texts(page).contains("猫咪食堂"));
        assertFalse(shown, AppHost.texts(page).contains("熊猫侦探"));
        AppHost.assertNoCrash();
    }

    @Test
    public void twoTabsFromTheServerShowTheirWorks() throws Exception {
        JSONArray tabs = MiddleScreens.serverData().getJSONObject("actions")
                .getJSONObject("picture_show_tab").getJSONObject("data").getJSONArray("tab_list");
        // remove returns the removed entry, which is kept so that finally can put it back at the
        // same index.
        Object third = tabs.remove(2);
        try {
            Activity page = ScreenTexts.start(host, PictureShowActivityByCS.class);
            StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("熊猫侦探"));

            String shown = AppHost.texts(page).toString();
            assertTrue(shown, AppHost.texts(page).contains("同人"));
            // With the third entry gone, 壁纸 must not be shown as a tab.
            assertFalse(shown, AppHost.texts(page).contains("壁纸"));
            AppHost.assertNoCrash();
        } finally {
            tabs.add(2, third);
        }
    }

    @Test
    public void olderPageOpensItsFirstWebPage() throws Exception {
        Activity page = ScreenTexts.start(host, PictureShowActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("一生推"));

        // Takes the first shown WebView in depth-first child order.
        WebView web = find(page.getWindow().getDecorView());
        // Robolectric's shadow records what the WebView loaded; the last loaded URL must be the
        // first page's.
        assertEquals("http://pictures.example/ClientAndroid/test1.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppHost.texts(page).toString(), AppHost.texts(page).contains("一生推"));
        AppHost.assertNoCrash();
    }

    /**
     * Depth-first search that returns the first shown WebView, or null when none is shown.
     */
    private static WebView find(android.view.View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
