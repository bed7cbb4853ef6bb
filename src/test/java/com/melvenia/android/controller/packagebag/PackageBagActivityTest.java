/*
 * Shows the package screen for a signed-in user and checks the comic and magazine tabs and the
 * comic package's name, description and price. It then orders that package. Because the server
 * refuses the order, the test checks that exactly one order request reached the server, for
 * product pk1, and that the refusal message is shown.
 */
package com.melvenia.android.controller.packagebag;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.MiddleApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Package bags (包), started from the manifest for a signed-in user: the cartoon packages of the
 * server, and ordering one, which the server refuses for an unpaid user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PackageBagActivityTest {

    @Test
    public void cartoonPackageIsShownAndItsOrderRefusedUnpaid() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity bags = ScreenTexts.start(host, PackageBagActivity.class);
        // The price text arrives with the server's package list, so waiting on it means the checks
        // below read a filled screen.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(bags).contains("5元/月"));
        List<String> shown = AppHost.texts(bags);
        assertTrue("tabs " + shown, shown.contains("漫画包") && shown.contains("杂志包"));
        assertTrue("packages " + shown, shown.contains("漫画精选包") && shown.contains("每月精选漫画20部")
                && shown.contains("5元/月"));

        Tap.tap(ScreenTexts.find(bags, "订购"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(bags).contains("您还未开通支付，订购未成功"));
        // The server keeps a record of each package_order request. One entry means the tap sent
        // exactly one order, and pk1 is the product id that order carried.
        JSONArray orders = MiddleApi.current().records("package_order");
        assertEquals(orders.toString(), 1, orders.size());
        assertEquals("pk1", orders.getJSONObject(0).getString("product_id"));
        shown = AppHost.texts(bags);
        assertTrue("after ordering " + shown, shown.contains("您还未开通支付，订购未成功"));
        AppHost.assertNoCrash();
    }
}
