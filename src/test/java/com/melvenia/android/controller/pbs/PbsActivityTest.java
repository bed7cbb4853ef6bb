package com.melvenia.android.controller.pbs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinevik.android.R;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web portal page (PbsActivity), started as the channel menu starts 次元英雄 (no "from": the
 * title bar is set up by TitleBarHelper; its back/forward/refresh items are read by position).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PbsActivityTest {

    @Test
    public void portalShowsItsTitleBarAndLoadsItsPage() {
        AppHost host = new AppHost();
        Intent intent = portalIntent();
        intent.putExtra("activity_name", "pbs_xingjihua");
        Activity portal = ScreenTexts.start(host, intent);
        assertFalse("portal closed", portal.isFinishing());
        assertNotNull("title shown " + AppHost.texts(portal), ScreenTexts.find(portal, "次元英雄"));

        // the title bar holds the title and then the page's back, forward and refresh buttons
        ViewGroup bar = (ViewGroup) portal.findViewById(R.id.title_panel);
        assertEquals(5, bar.getChildCount());
        View refresh = bar.getChildAt(4);
        assertTrue(refresh.isShown());
        WebView page = (WebView) portal.findViewById(com.zaltetro.lib.R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://wap.portal.example/waph5/hero/index.html?clientflag=1&"));
        assertTrue(url, url.contains("platform=2"));

        Tap.tap(refresh);
        assertEquals(1, shadowOf(page).getReloadInvocations());
        AppHost.assertNoCrash();
    }

    /** Signed in, the page asks for a sign-in token (sso_token) and loads its address with it. */
    @Test
    public void signedInPortalLoadsItsPageWithASignInToken() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Intent intent = portalIntent();
        intent.putExtra("activity_name", "pbs_xingjihua");
        Activity portal = ScreenTexts.start(host, intent);
        WebView page = (WebView) portal.findViewById(com.zaltetro.lib.R.id.webview);
        StandIns.waitFor(host, 10000, () -> shadowOf(page).getLastLoadedUrl() != null
                && shadowOf(page).getLastLoadedUrl().contains("token="));

        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://wap.portal.example/waph5/hero/index.html?clientflag=1&"));
        assertTrue(url, url.matches(".*[?&]token=[0-9a-f]{32}(&.*)?"));
        AppHost.assertNoCrash();
    }

    /** A page's link (for a signed-in user) to the detail of a work the server doesn't hold shows the server's reason. */
    @Test
    public void linkToAMissingWorkShowsTheRefusalsReason() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Intent intent = portalIntent();
        Activity portal = ScreenTexts.start(host, intent);
        WebView page = (WebView) portal.findViewById(com.zaltetro.lib.R.id.webview);
        // as the page's link is followed (o_t 2: a work's detail)
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://wap.comic.example/pbsgate?o_t=2&o_id=999"));
        StandIns.waitFor(host, 10000, () -> ShadowToast.getTextOfLatestToast() != null);

        String reason = MiddleScreens.serverData().getJSONObject("actions").getJSONObject("wap_push").getJSONObject("values")
                .getJSONObject("*").getString("msg");
        assertEquals(reason, ShadowToast.getTextOfLatestToast());
        AppHost.assertNoCrash();
    }

    /** A page's link (for a signed-in user) to a channel's tab opens the main page on that channel and tab. */
    @Test
    public void linkToAChannelTabOpensThatTab() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity portal = ScreenTexts.start(host, portalIntent());
        WebView page = (WebView) portal.findViewById(com.zaltetro.lib.R.id.webview);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // what the page's start opened
        // as the page's link is followed (o_t 1: a channel, here its tab 3, from the package p0101)
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "http://wap.comic.example/pbsgate?o_t=1&o_c=2&tab_id=3&p_id=p0101"));
        Intent[] opened = new Intent[1];
        StandIns.waitFor(host, 10000, () -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        assertNotNull("nothing opened", opened[0]);
        assertEquals(2, opened[0].getIntExtra("channel_id", -1));
        assertEquals(3, opened[0].getIntExtra("tab_id", -1));
        AppHost.assertNoCrash();
    }

    /** 次元英雄's page, as the channel menu starts it. */
    private static Intent portalIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PbsActivity.class);
        intent.putExtra("title", "次元英雄");
        intent.putExtra("url", "http://wap.portal.example/waph5/hero/index.html?clientflag=1");
        return intent;
    }
}
