/*
 * Checks that the agreement screen, started with no extras, loads its page from the server address
 * that MiddleScreens reports.
 */
package com.melvenia.android.controller.myzone;

import android.app.Activity;
import android.webkit.WebView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP service agreement (会员服务协议), started as the VIP centre starts it: the agreement page
 * of the app's server opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VipServiceAgreementActivityTest {

    @Test
    public void agreementOpensFromTheAppsServer() {
        String server = MiddleScreens.serverUrl();
        Activity agreement = ScreenTexts.start(new AppHost(), VipServiceAgreementActivity.class);
        WebView page = (WebView) agreement.findViewById(R.id.serviceAgreement_webview);
        // The web view is read through its Robolectric shadow, and its last loaded address must be
        // the server base followed directly by the agreement path, with no query string.
        assertEquals(server + "vip/agreement.html", shadowOf(page).getLastLoadedUrl());
        AppHost.assertNoCrash();
    }
}
