package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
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
        StandIns.waitFor(host, 10000, () -> AppHost.texts(tabs).contains("100漫币    ¥1.0"));
        List<String> shown = AppHost.texts(tabs);
        assertTrue("shows " + shown, shown.contains("100漫币    ¥1.0"));

        ListView levels = (ListView) tabs.findViewById(R.id.mb_recharge_list);
        Tap.item(levels, 0);
        MiddleScreens.tap(tabs, R.id.mb_recharge_submit);
        List<Activity> seen = host.run(tabs, 5000, MbRechargeSureActivity.class, null);
        Activity sure = seen.get(seen.size() - 1);
        assertTrue("reached " + sure, sure instanceof MbRechargeSureActivity);
        assertEquals("100", sure.getIntent().getStringArrayExtra("rechargeParams")[1]);
        assertTrue(AppHost.texts(sure).toString(), AppHost.texts(sure).contains("充值100漫币，需支付1.00元"));

        int manbi = manbi();
        MiddleScreens.type(sure, R.id.mb_sure_verify_code, "123456");
        MiddleScreens.tap(sure, R.id.mb_sure_submit);
        StandIns.waitFor(host, 10000, () -> MiddleScreens.serverData().getJSONObject("records").getJSONArray("manbi_recharge_order") != null
                && sure.findViewById(R.id.mb_sure_submit).isEnabled());
        JSONArray orders = MiddleScreens.serverData().getJSONObject("records").getJSONArray("manbi_recharge_order");
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        assertEquals("100", order.getString("mb_num"));
        assertEquals("100", order.getString("price"));
        assertEquals(manbi, manbi());
        assertTrue(sure.findViewById(R.id.mb_sure_submit).isEnabled());
        AppHost.assertNoCrash();
    }

    /**
     * The confirm page (充值完成) follows only a paid recharge, which billing never answers: it is
     * started with the bundle its starter (MbRechargeSureActivity) hands on after a recharge; it
     * names the recharge, and "继续充值" goes back to the recharge centre.
     */
    @Test
    public void confirmPageNamesTheRechargeAndLeadsBackToTheCentre() {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("mbNum", "100");
        bundle.putString("price", "1.00");
        bundle.putString("phone", "");
        bundle.putBoolean("fromOrder", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.melvenia.android.controller.myzone.MbRechargeConfirmActivity.class);
        intent.putExtra("bundle", bundle);
        Activity confirm = host.start(intent);
        host.settle(500);
        assertTrue(AppHost.texts(confirm).toString(), AppHost.texts(confirm).contains("充值成功！已充值100漫币，支付1.00元"));

        MiddleScreens.tap(confirm, R.id.mb_result_again);
        List<Activity> seen = host.run(confirm, 3000, MbRechargeTabActivity.class, null);
        assertTrue("reached " + seen, seen.get(seen.size() - 1) instanceof MbRechargeTabActivity);
        assertTrue(confirm.isFinishing());
        AppHost.assertNoCrash();
    }

    /**
     * The result page follows only a Migu payment whose status is paid, which billing never
     * answers: it is started with the payment id its starter (MiguPaymentWorkActivity) hands on,
     * and shows the coins the server holds for the user.
     */
    @Test
    public void resultPageShowsTheServersBalance() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.melvenia.android.controller.myzone.MbRechargeResultActivity.class);
        intent.putExtra("payment_id", "pay-1");
        Activity result = host.start(intent);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(result).contains("充值成功，当前漫币：" + manbi()));
        assertTrue(AppHost.texts(result).toString(), AppHost.texts(result).contains("充值成功，当前漫币：" + manbi()));
        AppHost.assertNoCrash();
    }

    /** The user's coins as the server holds them (a user with no account yet has the new account's). */
    private static int manbi() throws Exception {
        JSONObject account = MiddleScreens.serverData().getJSONObject("accounts").getJSONObject(MiddleScreens.USER_ID);
        return (account != null ? account : MiddleScreens.serverData().getJSONObject("newAccount")).getIntValue("manbi");
    }
}
