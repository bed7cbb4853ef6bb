/*
 * Starts the opus share screen and the Weibo share page it hands off to, then checks what leaves
 * them through the next started intent or the latest toast. The helper open builds the share
 * screen's extras and lets it settle, so taps land on a ready page. The first test follows the
 * Sina button to the share page. The second starts that page directly, with empty extras, and
 * presses send.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.weibo.sina.com.hisun.activity.HisunShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing an opus (微博分享): choosing Sina Weibo opens its share page with the opus name and the
 * default share text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeiboShareScreensTest {

    private final AppHost host = new AppHost();

    /** The share page for the opus 星海少年, as the detail page opens it. */
    public static Activity open(AppHost host) {
        // Public and static, so other test classes can open the same share screen with their own
        // host. Opus id 101 and channel 2 go along with the name; the name is what later appears
        // in the shared text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiboShareActivity.class);
        intent.putExtra("opus_name", "星海少年");
        intent.putExtra("channelId", "2");
        intent.putExtra("opusId", "101");
        Activity page = host.start(intent);
        // Gives the screen half a second to finish its start-up before any caller taps it.
        host.settle(500);
        return page;
    }

    @Test
    public void sinaShareCarriesTheOpusAndShareText() {
        Activity page = open(host);
        Tap.tap(page.findViewById(R.id.weiboShareSina));

        // Robolectric hands back the oldest recorded started intent and removes it, so this is
        // what the Sina tap started; it is null if nothing was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HisunShareActivity.class.getName(), next.getComponent().getClassName());
        String content = next.getStringExtra("com.weibo.android.content");
        // The content opens with the opus name in title marks, here 《星海少年》, and also carries the
        // app's default share string.
        assertTrue(content, content.startsWith("《星海少年》"));
        assertTrue(content, content.contains(page.getString(R.string.send_defale_content)));
    }

    @Test
    public void textTypedIntoAnEmptySharePageIsSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HisunShareActivity.class);
        // Empty content, picture and token leave the typed text as the only content and give the
        // page no token to send with.
        intent.putExtra("com.weibo.android.content", "");
        intent.putExtra("com.weibo.android.pic.uri", "");
        intent.putExtra("com.weibo.android.accesstoken", "");
        Activity share = host.start(intent);
        ((EditText) share.findViewById(R.id.etEdit)).setText("好看");
        Tap.tap(share.findViewById(R.id.btnSend));
        // Lets the send's handling run before the latest toast is read.
        host.settle(200);

        // Not refused as empty: without a token the user is asked to sign in first.
        assertEquals(share.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
    }
}
