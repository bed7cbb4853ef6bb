package com.brinevik.cmdm.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the shell beside the main tabs: interest picking, the in-app browser and its task links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShellExtrasTest {

    @Test
    public void interestScreenListsTheThemes() {
        final Screens screens = new Screens();
        // As InitHandler opens it on a first run.
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                screens.tapped.startActivity(new Intent(screens.tapped, InterestActivity.class));
            }
        }, InterestActivity.class);
        screens.host.settle(1000);
        List<String> shown = AppHost.texts(screen);
        assertTrue("shows " + shown, shown.contains("热血") && shown.contains("悬疑"));
    }

    @Test
    public void browserLoadsTheCampaignPage() {
        final Screens screens = new Screens();
        // As HotActivity opens a campaign.
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                Intent intent = new Intent(screens.tapped, InBuiltBrowserActivity.class);
                intent.putExtra("title", "暑期追番节");
                intent.putExtra("url", "/help/camp1.html");
                intent.putExtra("from", 2);
                intent.putExtra("ssoLogin", false);
                screens.tapped.startActivity(intent);
            }
        }, InBuiltBrowserActivity.class);
        screens.host.settle(1000);
        WebView web = (WebView) screen.findViewById(com.brinevik.android.R.id.webview);
        assertTrue(AppHost.texts(screen).contains("暑期追番节"));
        assertTrue("loaded " + shadowOf(web).getLastLoadedUrl(), String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("camp1.html"));
    }

    @Test
    public void browserTaskLinkSwitchesTheMainScreensTab() {
        final Screens screens = new Screens();
        com.brinevik.cmdm.util.AppPreferences.setHasNewerLead(true);
        Activity main = screens.host.start(new Intent(screens.tapped, MainActivity.class));
        screens.host.settle(1000);
        // As a task page's app link asks for the bookshelf tab (o_t=1, tab_id=1).
        Intent intent = new Intent(main, InBuiltBrowserActivity.class);
        intent.putExtra("title", "每日任务");
        intent.putExtra("url", "/help/task.html");
        intent.putExtra("from", 2);
        intent.putExtra("ssoLogin", false);
        Activity browser = screens.host.start(intent);
        screens.host.settle(500);
        WebView web = (WebView) browser.findViewById(com.brinevik.android.R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wap.comic-portal.example/applink?o_t=1&tab_id=1");
        screens.host.settle(500);
        assertTrue(browser.isFinishing());
        assertEquals(1, mainPager(main.getWindow().getDecorView()).getCurrentItem());
    }

    /** The main screen's pager of its five tabs. */
    private static android.support.v4.view.ViewPager mainPager(android.view.View view) {
        if (view instanceof android.support.v4.view.ViewPager && ((android.support.v4.view.ViewPager) view).getAdapter() != null
                && ((android.support.v4.view.ViewPager) view).getAdapter().getCount() == MainActivity.TAB_TITLES.length) {
            return (android.support.v4.view.ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.support.v4.view.ViewPager found = mainPager(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
