package com.cmcc.migupaysdk.chargemigu;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.cmcc.migupaysdk.activity.ChargeMiGuCMCCPayActivity;
import com.cmcc.migupaysdk.activity.ChargeMiguMoneyActivity;
import com.cmcc.migupaysdk.activity.MiGuChargePayActivity;
import com.cmcc.migupaysdk.activity.MiGuChargePayFailActivity;
import com.cmcc.migupaysdk.activity.MiGuChargePaySuccessActivity;
import com.cmcc.migupaysdk.widget.ConfirmDialog;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Charging Migu coins from My Migu (ChargeMiguMoneyActivity's 去支付; its coin figures whole, grouped counts, the bonus 10
 * coins a yuan): the signed-in account is charged, and the
 * pay server stand-in (stubs/stubserver/MiguPayApi) gives the charge an order number, the pay choice screen shows it, and
 * the recharge confirmation is refused, so the charge ends in the fail screen, which leads back to the
 * charge screen. With a pay server that takes payments (PaidPayServer, the tests' own), the 和包 charge
 * opens its cashier page and a WeChat charge confirmed paid ends in the success screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChargeMiguTest {

    private final UserCenterScreens screens = new UserCenterScreens();

    @Test
    public void chargeOrderShowsTheAmountAndTheServersOrderNumber() {
        Activity myMigu = InvokeMyMiguTest.openMyMigu(screens);
        Activity charge = openCharge(myMigu);
        // the signed-in account is charged, named as a phone number
        assertTrue("shows " + AppHost.texts(charge), AppHost.texts(charge).contains("13800138000"));
        // coin figures: whole, grouped counts; 10元 gives 1,000 coins and 100 more, the bonus
        TextView balance = (TextView) charge.findViewById(ResourceUtil.getId(charge, "tv_account_available"));
        for (int i = 0; i < 20 && balance.getText().length() == 0; i++) {
            screens.host.settle(150);
        }
        assertEquals("0", balance.getText().toString());
        assertEquals("1,100", coins(charge, "tv_charge_amount_other"));
        assertEquals("咪咕币（含赠送100咪咕币）", coins(charge, "tv_migu_money_send"));
        Tap.tap(charge.findViewById(ResourceUtil.getId(charge, "ll_charge_5000")));
        assertEquals("5,500", coins(charge, "tv_charge_amount_other"));
        assertEquals("咪咕币（含赠送500咪咕币）", coins(charge, "tv_migu_money_send"));
        Activity choice = pay(charge);
        String order = stubserver.MiguPayApi.lastChargeOrder(myMigu.getIntent().getStringExtra("passId"));
        assertNotNull("no charge order", order);
        assertEquals(Collections.singletonMap("phoneNo", "13800138000"), stubserver.MiguPayApi.chargeAccountOf(order));
        List<String> shown = AppHost.texts(choice);
        assertTrue("shows " + shown, shown.contains("充值金额：50 元"));
        assertTrue("shows " + shown, shown.contains("订单号：" + order));
    }

    @Test
    public void refusedChargeEndsInTheFailScreenWhichLeadsBackToCharging() {
        Activity charge = openCharge(InvokeMyMiguTest.openMyMigu(screens));
        Activity choice = pay(charge);
        Activity fail = openEntry(screens, choice, "和包支付", MiGuChargePayFailActivity.class);
        assertTrue("shows " + AppHost.texts(fail), AppHost.texts(fail).contains("充值 10 元未成功，请重新充值"));

        Tap.tap(InvokeMyMiguTest.button(fail.getWindow().getDecorView(), "重新充值"));
        List<Activity> seen = screens.host.run(fail, 3000, ChargeMiguMoneyActivity.class, null);
        assertTrue("back at " + seen, seen.get(seen.size() - 1) == charge);
        assertTrue(fail.isFinishing() && choice.isFinishing());
        AppHost.assertNoCrash();
    }

    @Test
    public void chargePaidThroughWechatEndsInTheSuccessScreen() {
        Activity charge = openCharge(InvokeMyMiguTest.openMyMigu(screens));
        Activity choice = pay(charge);
        // from here a pay server that takes payments answers (a test's own: the stand-in answers unpaid)
        PaidPayServer paid = PaidPayServer.start();
        try {
            UrlUtil.setHost(choice, paid.getBaseUrl());
            Tap.tap(InvokeMyMiguTest.button(choice.getWindow().getDecorView(), "微信支付"));
            // WeChat opens with the pay link; back from it, the user confirms having paid
            Dialog asked = null;
            for (int i = 0; i < 40 && asked == null; i++) {
                screens.host.settle(150);
                asked = ShadowDialog.getLatestDialog() instanceof ConfirmDialog ? ShadowDialog.getLatestDialog() : null;
            }
            assertNotNull("no confirm dialog", asked);
            Tap.tap(asked.findViewById(ResourceUtil.getId(choice, "tv_confirm")));
            Activity success = follow(screens, choice, 10000, MiGuChargePaySuccessActivity.class);
            assertTrue("shows " + AppHost.texts(success), AppHost.texts(success).contains("成功充值 10 元，咪咕币已到账"));
            Tap.tap(InvokeMyMiguTest.button(success.getWindow().getDecorView(), "完成"));
            List<Activity> seen = screens.host.run(success, 3000, ChargeMiguMoneyActivity.class, null);
            assertTrue("back at " + seen, seen.get(seen.size() - 1) == charge);
        } finally {
            paid.stop();
        }
    }

    @Test
    public void cmccChargeOpensThePayServersCashierPage() {
        Activity charge = openCharge(InvokeMyMiguTest.openMyMigu(screens));
        Activity choice = pay(charge);
        String order = stubserver.MiguPayApi.lastChargeOrder(choice.getIntent().getStringExtra("passId"));
        // a pay server that takes the confirmation (a test's own: the stand-in refuses it)
        PaidPayServer paid = PaidPayServer.start();
        try {
            UrlUtil.setHost(choice, paid.getBaseUrl());
            Activity cashier = openEntry(screens, choice, "和包支付", ChargeMiGuCMCCPayActivity.class);
            WebView page = (WebView) ((ViewGroup) cashier.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(paid.getBaseUrl() + "cashier/" + order, Shadows.shadowOf(page).getLastLoadedUrl());
        } finally {
            paid.stop();
        }
    }

    private static String coins(Activity charge, String view) {
        return ((TextView) charge.findViewById(ResourceUtil.getId(charge, view))).getText().toString();
    }

    private Activity openCharge(Activity myMigu) {
        return openEntry(screens, myMigu, "充值咪咕币", ChargeMiguMoneyActivity.class);
    }

    /**
     * Taps the button of that text on My Migu (or a screen opened from it) and follows it to `page`.
     * Shared with MyMiguSettingsTest.
     */
    static Activity openEntry(UserCenterScreens screens, Activity from, String button, Class<? extends Activity> page) {
        Tap.tap(InvokeMyMiguTest.button(from.getWindow().getDecorView(), button));
        return follow(screens, from, 10000, page);
    }

    /** Follows the screens started from `from` (up to `millis`) to `page`. Shared with MyMiguSettingsTest. */
    static Activity follow(UserCenterScreens screens, Activity from, long millis, Class<? extends Activity> page) {
        List<Activity> seen = screens.host.run(from, millis, page, null);
        Activity opened = seen.get(seen.size() - 1);
        assertTrue("reached " + seen, page.isInstance(opened));
        return opened;
    }

    /** 去支付, once the balance has loaded, followed to the pay choice screen. */
    private Activity pay(Activity charge) {
        View pay = charge.findViewById(ResourceUtil.getId(charge, "btn_go_charge_pay"));
        for (int i = 0; i < 20 && !pay.isEnabled(); i++) {
            screens.host.settle(150);
        }
        Tap.tap(pay);
        List<Activity> seen = screens.host.run(charge, 10000, MiGuChargePayActivity.class, null);
        Activity choice = seen.get(seen.size() - 1);
        assertTrue("reached " + seen, choice instanceof MiGuChargePayActivity);
        return choice;
    }
}
