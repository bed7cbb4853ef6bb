/*
 * Follows the member centre into the VIP centre through the shared UserCenterScreens helper, taps
 * the agreement footer, and follows the activities that start until the agreement screen is on
 * top. It then polls the Robolectric WebView shadow until the screen has handed the page its HTML,
 * and checks a sentence of the agreement in that HTML.
 */
package com.brinevik.cmdm.ui.my.vipcenter;

import android.app.Activity;
import android.webkit.WebView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP agreement, from the member centre's rights tab (the footer under the rights): its page
 * is the server stand-in's agreement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VipServiceAgreetmentActivityTest {

    @Test
    public void rightsFooterShowsTheServersAgreement() throws Exception {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity vipCenter = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openVipCenter(screens.tapped);
            }
        }, VipCenterActivity.class);
        // The footer is tapped only once it exists and shows; the wait settles the host for up to
        // 10 s.
        StandIns.waitFor(screens.host, 10000, () -> vipCenter.findViewById(R.id.vipCenter_serviceAgreement) != null
                && vipCenter.findViewById(R.id.vipCenter_serviceAgreement).isShown());
        Tap.tap(vipCenter.findViewById(R.id.vipCenter_serviceAgreement));
        // Only the last activity in the returned list is checked as the reached screen.
        List<Activity> seen = screens.host.run(vipCenter, 8000, VipServiceAgreetmentActivity.class, null);
        Activity screen = seen.get(seen.size() - 1);
        assertTrue("reached " + screen, screen instanceof VipServiceAgreetmentActivity);
        WebView page = (WebView) screen.findViewById(R.id.serviceAgreement_webview);
        ShadowWebView.LoadDataWithBaseURL loaded = null;
        // At most 30 settles of 100 ms: the page may be loaded only after the screen starts.
        for (int i = 0; i < 30 && loaded == null; i++) {
            screens.host.settle(100);
            loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        }
        // The message prints the load record, or null when the page never got data.
        assertTrue(String.valueOf(loaded), loaded != null && loaded.data.contains("开通即表示同意本协议"));
        AppHost.assertNoCrash();
    }
}
