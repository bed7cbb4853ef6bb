/*
 * Starts the order screen directly with a product id, name and price, then taps 确认订购 as a
 * signed-in user. It checks that the server recorded the order under product_order and that the
 * page shows the server's unpaid message. The message is read from the server data, not written
 * into the test, so the check follows whatever that data holds.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Ordering a product (订购), which nothing in the app starts: started from the manifest with the
 * product, a signed-in user's order reaches the server, whose billing answers unpaid, and the page
 * says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderActivityTest {

    @Test
    public void orderIsSentAndAnsweredUnpaid() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        intent.putExtra("productId", "p1");
        intent.putExtra("productName", "漫画包月");
        intent.putExtra("price", "10元/月");
        Activity order = ScreenTexts.start(host, intent);
        // The price extra must appear after the 价格： label in a single text.
        assertNotNull(AppHost.texts(order).toString(), ScreenTexts.find(order, "价格：10元/月"));

        Tap.tap(ScreenTexts.find(order, "确认订购"));
        // Polls until a view whose text is the server's unpaid message exists.
        StandIns.waitFor(host, 10000, () -> ScreenTexts.find(order, MiddleScreens.serverData().getString("unpaidMessage")) != null);
        JSONObject data = MiddleScreens.serverData();
        JSONArray orders = data.getJSONObject("records").getJSONArray("product_order");
        // The first product_order record must carry the product id p1 sent in the intent.
        assertEquals("p1", orders.getJSONObject(0).getString("product_id"));
        assertNotNull(AppHost.texts(order).toString(), ScreenTexts.find(order, data.getString("unpaidMessage")));
        AppHost.assertNoCrash();
    }
}
