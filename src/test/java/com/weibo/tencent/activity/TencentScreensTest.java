package com.weibo.tencent.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.melvenia.android.controller.WeiboShareScreensTest;
import com.weibo.tencent.oauth.OAuthInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tencent Weibo sharing on the Tencent stand-in (the network can't be had): choosing Tencent on
 * the opus share page opens its authorization page, whose answer (the redirect with
 * access_denied: nobody is signed in) closes it with a message and opens no share page; the share
 * page, opened as the authorization opens it (with a token), tells of the network when Tencent
 * doesn't answer the post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TencentScreensTest {

    private final AppHost host = new AppHost();

    @Test
    public void refusedAuthorizationClosesWithAMessage() {
        Activity page = WeiboShareScreensTest.open(host);
        Tap.tap(page.findViewById(R.id.weiboShareTencent));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TencentAuthActivity.class.getName(), next.getComponent().getClassName());
        Activity auth = host.start(next);
        WebView web = (WebView) auth.findViewById(R.id.tx_webview);
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, answer));
        assertEquals("腾讯微博授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void unansweredShareTellsOfTheNetwork() {
        OAuthInfo oauth = new OAuthInfo();
        oauth.setAccessToken("granted-token");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TencentShareActivity.class);
        intent.putExtra("oauth", oauth);
        Activity share = host.start(intent);
        ((EditText) share.findViewById(R.id.txetEdit)).setText("《星海少年》真好看");
        Tap.tap(share.findViewById(R.id.txbtnSend));
        for (int i = 0; i < 30 && ShadowToast.getTextOfLatestToast() == null; i++) {
            host.settle(100);
        }
        assertEquals("网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
    }
}
