package com.weibo.sina.com.hisun.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.melvenia.android.controller.WeiboShareScreensTest;
import com.weibo.sina.com.api.net.WeiboAccessToken;
import com.weibo.sina.com.api.net.WeiboClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sina Weibo's authorization page, as the share page opens it: a share sent with the token an
 * earlier authorization stored is refused by the Sina stand-in as expired, so the share page opens the
 * authorization page on Sina's authorize address (the app's key, a token answer, the redirect);
 * the redirect with the user's refusal (access_denied) closes it without a new token and without a
 * new share page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HisunWeiboHtmlActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void expiredTokenOpensTheAuthorizationPageAndARefusalClosesIt() {
        // what an earlier authorization left on the device
        RuntimeEnvironment.getApplication().getSharedPreferences("ferences_access_token", 0).edit()
                .putString("ferences_access_token", "earlier-token").commit();
        try {
            Activity page = WeiboShareScreensTest.open(host);
            Tap.tap(page.findViewById(R.id.weiboShareSina));
            Activity share = host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            Tap.tap(share.findViewById(R.id.btnSend));
            Intent next = null;
            for (int i = 0; i < 30 && next == null; i++) {
                host.settle(100);
                next = shadowOf(share).getNextStartedActivity();
            }
            assertEquals(HisunWeiboHtmlActivity.class.getName(), next.getComponent().getClassName());
            Activity auth = host.start(next);
            WebView web = (WebView) auth.findViewById(R.id.html_webview);
            Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
            assertTrue(loaded.toString(), loaded.toString().startsWith(WeiboClient.OAUTH_URL + "?"));
            assertEquals("token", loaded.getQueryParameter("response_type"));
            String redirect = loaded.getQueryParameter("redirect_uri");
            assertEquals(WeiboClient.getInstance().getRedirectUrl(), redirect);

            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect + "?error=access_denied&error_code=21330");
            assertTrue(auth.isFinishing());
            assertNull(shadowOf(auth).getNextStartedActivity());
            assertEquals("the refusal stores no token over the earlier one", "earlier-token",
                    WeiboClient.getInstance().getAccessToken().getToken());
        } finally {
            WeiboClient.getInstance().setAccessToken(new WeiboAccessToken("", ""));
        }
    }
}
