package com.brinevik.event.trafficpkg;

import android.app.Activity;
import android.webkit.WebView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Guangdong traffic-package event (广东流量包), started from the manifest: the event's page is
 * opened from the app's server (the stand-in on this machine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrafficPkgActivityTest {

    @Test
    public void eventPageComesFromTheAppsServer() {
        AppHost host = new AppHost();
        Activity event = ScreenTexts.start(host, TrafficPkgActivity.class);
        WebView page = (WebView) event.findViewById(R.id.myzone_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url != null && url.startsWith("http") && url.endsWith("/event/trafficpkg.html"));
        AppHost.assertNoCrash();
    }
}
