package com.brinevik.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * WeChat pay (微信支付), started with the "bundle" its startRecharge builds: it asks the server for
 * a recharge order; the server refuses an unpaid user, so the screen closes without asking WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WXPayEntryActivityTest {

    @Test
    public void refusedRechargeOrderClosesThePayScreen() throws Exception {
        MiddleScreens.signIn();
        Bundle bundle = new Bundle();
        // Of these extras, the test checks only mbNum and account against the order, where they
        // appear as mb_num and account.
        bundle.putString("mbNum", "100");
        bundle.putString("totalFee", "10");
        bundle.putString("account", "13800000001");
        bundle.putInt("rechargeObj", 1);
        bundle.putInt("payType", 4);
        bundle.putInt("purchaseType", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        intent.putExtra("bundle", bundle);

        AppHost host = new AppHost();
        Activity pay = ScreenTexts.start(host, intent);
        // If the wait runs out before the screen finishes, the assertTrue below reports it.
        StandIns.waitFor(host, 10000, () -> pay.isFinishing());
        assertTrue("closed after the refused order", pay.isFinishing());
        JSONArray orders = MiddleScreens.serverData().getJSONObject("records").getJSONArray("create_recharge_order");
        // Takes the last recorded order, which is the one this start sent.
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        assertEquals("100", order.getString("mb_num"));
        assertEquals("13800000001", order.getString("account"));
        // Fails if the host's crash handler kept a crash from any of the app's threads.
        AppHost.assertNoCrash();
    }
}
