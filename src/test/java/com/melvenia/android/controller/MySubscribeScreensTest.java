/*
 * Checks that the subscriptions screen lists a subscription the test adds to the server data. The
 * test signs in, puts the item first in the subscriptions list, starts the screen and waits for
 * the work's title with its update count.
 */
package com.melvenia.android.controller;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My subscriptions (我的订阅), started from the manifest: a tab per channel, the cartoon tab listing
 * the signed-in user's subscribed cartoons that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MySubscribeScreensTest {

    private final AppHost host = new AppHost();

    @Test
    public void cartoonTabListsTheUsersSubscriptions() throws Exception {
        MiddleScreens.signIn();
        // The true argument makes the fastjson object keep its keys in insertion order.
        JSONObject item = new JSONObject(true);
        item.put("@opus", "104");
        item.put("id", "104");
        item.put("subscribe_id", "104");
        item.put("channel_id", 2);
        item.put("update_count", 3);
        // Inserting at index 0 puts this item at the head of the server's subscriptions list.
        MiddleScreens.serverData().getJSONObject("lists").getJSONArray("subscriptions").add(0, item);

        Activity page = ScreenTexts.start(host, MySubscribeActivity.class);
        // The expected row joins the work's title with the item's update_count of 3. A different
        // count would let the wait time out, and the first assert would then fail.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("风之旅团（更新3）"));

        String shown = AppHost.texts(page).toString();
        assertTrue(shown, AppHost.texts(page).contains("风之旅团（更新3）"));
        // The empty-list message must be absent, which shows the list was actually filled.
        assertFalse(shown, AppHost.texts(page).contains("还没有订阅的作品"));
        AppHost.assertNoCrash();
    }
}
