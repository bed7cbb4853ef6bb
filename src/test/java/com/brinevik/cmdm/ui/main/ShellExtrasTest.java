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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the shell beside the main tabs: interest picking and the in-app browser. */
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
}
