/*
 * Robolectric test that starts the help activity with isHelp set to true. Through the WebView's
 * shadow, it checks that the last URL loaded is the server's help page with open=1.
 */
package com.melvenia.android.controller.setting;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help (帮助), started as the settings page's help item starts it ("isHelp"): the help page of the
 * app's server opens with its items open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingHelpActivityTest {

    @Test
    public void helpOpensTheServersHelpPageOpened() {
        // The path is appended directly, so the server URL is expected to end with a slash.
        String server = MiddleScreens.serverUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingHelpActivity.class);
        // A boolean extra, set as the settings page's help item sets it.
        intent.putExtra("isHelp", true);
        Activity help = ScreenTexts.start(new AppHost(), intent);
        WebView page = (WebView) help.findViewById(R.id.html_webview);
        // getLastLoadedUrl gives only the most recent load, so a later load in the page would
        // change what is compared.
        assertEquals(server + "help/help.html?open=1", shadowOf(page).getLastLoadedUrl());
        AppHost.assertNoCrash();
    }
}
