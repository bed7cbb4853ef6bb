package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.melvenia.android.controller.myzone.MbRechargeSureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The middle generation's coin recharge (漫币充值), started from the manifest as the host starts it:
 * the list shows the server's recharge levels (query_manbi_price_list), and the chosen level goes
 * to the confirm page in 分, where the recharge is refused (billing answers unpaid) and the
 * balance stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MbRechargeTest {

    @Test
    public void chosenLevelIsRechargedUnpaid() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity tabs = host.start(new Intent(RuntimeEnvironment.getApplication(), MbRechargeTabActivity.class));
        host.settle(1500);
        List<String> shown = AppHost.texts(tabs);
        assertTrue("shows " + shown, shown.contains("100漫币    ¥1.0"));

        ListView levels = (ListView) tabs.findViewById(R.id.mb_recharge_list);
        levels.performItemClick(levels.getChildAt(0), 0, levels.getItemIdAtPosition(0));
        MiddleScreens.tap(tabs, R.id.mb_recharge_submit);
        List<Activity> seen = host.run(tabs, 5000, MbRechargeSureActivity.class, null);
        Activity sure = seen.get(seen.size() - 1);
        assertTrue("reached " + sure, sure instanceof MbRechargeSureActivity);
        assertEquals("100", sure.getIntent().getStringArrayExtra("rechargeParams")[1]);
        assertTrue(AppHost.texts(sure).toString(), AppHost.texts(sure).contains("充值100漫币，需支付1.00元"));

        int manbi = manbi();
        MiddleScreens.type(sure, R.id.mb_sure_verify_code, "123456");
        MiddleScreens.tap(sure, R.id.mb_sure_submit);
        host.settle(1500);
        JSONArray orders = MiddleScreens.serverData().getJSONObject("records").getJSONArray("manbi_recharge_order");
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        assertEquals("100", order.getString("mb_num"));
        assertEquals("100", order.getString("price"));
        assertEquals(manbi, manbi());
        assertTrue(sure.findViewById(R.id.mb_sure_submit).isEnabled());
        AppHost.assertNoCrash();
    }

    /** The user's coins as the server holds them (a user with no account yet has the new account's). */
    private static int manbi() throws Exception {
        JSONObject account = MiddleScreens.serverData().getJSONObject("accounts").getJSONObject(MiddleScreens.USER_ID);
        return (account != null ? account : MiddleScreens.serverData().getJSONObject("newAccount")).getIntValue("manbi");
    }
}
