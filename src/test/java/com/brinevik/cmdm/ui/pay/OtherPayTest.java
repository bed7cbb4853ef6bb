package com.brinevik.cmdm.ui.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.my.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Other payment (nothing in the program starts it: the host starts it with the extras it reads):
 * confirming mobile pay subscribes VIP at the server, which answers with an order that stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OtherPayTest {

    @Test
    public void mobilePayConfirmedEndsWithUnpaidVipOrder() {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity from = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        SignIn.signIn(host, from);
        int before = vipOrders().size();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPayActivity.class);
        intent.putExtra("price", "15");
        intent.putExtra("vipType", 1);
        Activity pay = host.start(intent);
        host.settle(500);
        assertTrue("shows " + AppHost.texts(pay), AppHost.texts(pay).contains(pay.getString(R.string.cmcc_price, "15")));
        Tap.tap(pay.findViewById(R.id.otherPay_cmccLayout));
        // the dialog's buttons get their actions once it has shown
        host.settle(300);
        Tap.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // the order reaches the server when the app's request thread gets its turn: wait for it
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && !pay.isFinishing(); ) {
            host.settle(200);
        }
        assertTrue(pay.isFinishing());
        assertEquals(before + 1, vipOrders().size());
        JSONObject order = vipOrders().get(vipOrders().size() - 1);
        assertEquals(1, order.getJSONObject("request").getIntValue("vipType"));
        assertEquals(99, order.getJSONObject("request").getIntValue("payType"));
        assertEquals("unpaid", 1, order.getIntValue("status"));
        assertFalse(UserInfoManager.getUserLoginInfo().getUserInfo().isVip());
    }

    private static java.util.List<JSONObject> vipOrders() {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (Object each : AppHost.serverData().list("orders")) {
            if ("vip".equals(((JSONObject) each).getString("kind"))) {
                out.add((JSONObject) each);
            }
        }
        return out;
    }
}
