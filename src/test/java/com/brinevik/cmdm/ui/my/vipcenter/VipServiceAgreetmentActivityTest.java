package com.brinevik.cmdm.ui.my.vipcenter;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP agreement, started as the VIP rights tab starts it: its page is the server stand-in's agreement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VipServiceAgreetmentActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void showsTheServersAgreement() {
        AppHost.startServer();
        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), VipServiceAgreetmentActivity.class);
        Activity screen = host.start(intent);
        WebView page = (WebView) screen.findViewById(R.id.serviceAgreement_webview);
        ShadowWebView.LoadDataWithBaseURL loaded = null;
        for (int i = 0; i < 30 && loaded == null; i++) {
            host.settle(100);
            loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        }
        assertTrue(String.valueOf(loaded), loaded != null && loaded.data.contains("开通即表示同意本协议"));
        AppHost.assertNoCrash();
    }
}
