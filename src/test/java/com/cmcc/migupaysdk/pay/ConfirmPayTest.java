package com.cmcc.migupaysdk.pay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.module.download.DownloadHelp;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.brinevik.cmdm.ui.pay.ChoosePayTypeDialog;
import com.brinevik.cmdm.ui.player.comic.OrderTipsDialog;
import com.cmcc.migupaysdk.activity.PayTypeActivity;
import com.cmcc.migupaysdk.activity.WebActivity;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.chargemigu.InvokeMyMiguTest;
import com.cmcc.migupaysdk.chargemigu.PaidPayServer;
import com.cmcc.util.BeanMapper;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.SignUtils;
import com.cmcc.util.XmlBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying a fee chapter, as a signed-in user does when downloading it (DownloadHelp): the order dialog,
 * the pay type dialog (OrderPayController), the program's Migu pay screen (MiguPayUtils) and the
 * pay SDK's ConfirmPay, which asks the pay server stand-in; it refuses, the app shows its
 * answer and the back end's order stays unpaid. An order's pay XML that the merchant signed gets the pay
 * server's order number and the pay type screen; its confirmation is refused too. With a pay server that
 * takes payments (PaidPayServer, the tests' own), the 和包 cashier page hands its result back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConfirmPayTest {
    /** The pay server stand-in's answer (stubs/stubserver/MiguPayApi). */
    private static final String REFUSAL = "支付服务未开通，订单未支付";

    @Test
    public void buyingAChapterIsRefusedAndItsOrderStaysUnpaid() throws Exception {
        UserCenterScreens screens = new UserCenterScreens();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        int ordersBefore = AppHost.serverData().list("orders").size();

        // chapter 3 of comic 1001 costs 30: downloading it asks the user to order it
        DatabaseItem item = new DatabaseItem();
        item.channelId = 2;
        item.opusId = "1001";
        item.hwOpusId = "hw1001";
        item.opusName = "星河少年";
        item.itemId = "100103";
        item.hwItemId = "hw100103";
        item.itemName = "第3话";
        item.quality = 1;
        DownloadHelp.getInstance().addDownloadInfo(screens.tapped, item);
        Tap.tap(shown(screens, OrderTipsDialog.class).findViewById(R.id.orderContent));

        Dialog payTypes = shown(screens, ChoosePayTypeDialog.class);
        ListView list = (ListView) payTypes.findViewById(R.id.list_view);
        StandIns.waitFor(screens.host, 10000, () -> list.getChildCount() > 0);
        assertTrue("no pay types", list.getChildCount() > 0);
        // the first pay type (话费支付) goes to the Migu pay screen and the pay SDK
        Tap.tap(list.getChildAt(0));
        for (int i = 0; i < 8 && !REFUSAL.equals(ShadowToast.getTextOfLatestToast()); i++) {
            screens.host.run(screens.tapped, 1000, null, null);
        }

        assertEquals(REFUSAL, ShadowToast.getTextOfLatestToast());
        assertFalse(payTypes.isShowing());
        List<Object> orders = AppHost.serverData().list("orders");
        assertEquals(ordersBefore + 1, orders.size());
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);
        assertEquals("opus", order.getString("kind"));
        assertEquals(1, order.getIntValue("status"));
        AppHost.assertNoCrash();
    }

    @Test
    public void payTypeScreenShowsTheServersOrderAndItsConfirmationIsRefused() {
        AppHost.startServer();
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = host.start(new Intent(app, Activity.class));
        // no idEXT: the user picks the pay type
        new ConfirmPay(caller, System.getProperty("cmdm.server.url") + "migupay", orderXml(null)).goToPay();
        List<Activity> seen = host.run(caller, 10000, PayTypeActivity.class, null);
        Activity payType = seen.get(seen.size() - 1);
        assertTrue("reached " + seen, payType instanceof PayTypeActivity);
        List<String> shown = AppHost.texts(payType);
        assertTrue("shows " + shown, shown.contains("订单号：" + stubserver.MiguPayApi.payOrderOf("T100103")));
        assertTrue("shows " + shown, shown.contains("金额（分）：30"));

        // 和包支付: the order's confirmation is refused, the caller gets the failed result
        Tap.tap(InvokeMyMiguTest.button(payType.getWindow().getDecorView(), "和包支付"));
        String payResult = resultToCaller(host);
        assertTrue(payResult, payResult.contains("<orderResult>0</orderResult><code>4000</code><message>" + REFUSAL + "</message>"));
        assertTrue(payType.isFinishing());
    }

    @Test
    public void leavingThePayTypeScreenTellsTheCallerTheUserCancelled() {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity caller = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        new ConfirmPay(caller, System.getProperty("cmdm.server.url") + "migupay", orderXml(null)).goToPay();
        List<Activity> seen = host.run(caller, 10000, PayTypeActivity.class, null);
        Activity payType = seen.get(seen.size() - 1);
        assertTrue("reached " + seen, payType instanceof PayTypeActivity);
        payType.onBackPressed();
        String payResult = resultToCaller(host);
        assertTrue(payResult, payResult.contains("<orderResult>2</orderResult><code>6001</code><message>用户中途取消</message>"));
    }

    @Test
    public void cmccCashierPageHandsItsResultBackToTheCaller() {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity caller = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        // an order to pay with 和包 (idEXT 1), at a pay server that takes payments (a test's own)
        PaidPayServer paid = PaidPayServer.start();
        try {
            new ConfirmPay(caller, paid.getBaseUrl(), orderXml("1")).goToPay();
            List<Activity> seen = host.run(caller, 10000, WebActivity.class, null);
            Activity cashier = seen.get(seen.size() - 1);
            assertTrue("reached " + seen, cashier instanceof WebActivity);
            WebView page = (WebView) ((ViewGroup) cashier.findViewById(android.R.id.content)).getChildAt(0);
            String loaded = shadowOf(page).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith(paid.getBaseUrl() + "cashier/W"));
            // paid, the cashier page goes on to the return address with its result
            String back = paid.getBaseUrl() + "pay/cmpay/return.html?code=200";
            page.loadUrl(back);
            shadowOf(page).getWebViewClient().onPageStarted(page, back, null);
            String payResult = resultToCaller(host);
            assertTrue(payResult, payResult.contains("<orderId>" + loaded.substring(loaded.lastIndexOf('/') + 1)
                    + "</orderId><orderResult>1</orderResult><code>200</code><message>支付成功</message>"));
            assertTrue(cashier.isFinishing());
        } finally {
            paid.stop();
        }
    }

    /** An order's pay XML as the merchant's back end signs it, for a 30 fen chapter. */
    private static String orderXml(String idExt) {
        PayRequestParams order = new PayRequestParams();
        order.setAppId("cmdm");
        order.setTransactionId("T100103");
        order.setTotalPrice("30");
        order.setProductName("第3话");
        order.setBizEXT("100103");
        order.setIdEXT(idExt);
        order.setDigestAlg("MD5");
        return XmlBuilder.build(order, SignUtils.signParams(BeanMapper.toMap(order), KeyProvider.getKey()));
    }

    /** The pay result the SDK hands back to the screen that started the payment. */
    private static String resultToCaller(AppHost host) {
        Intent result = null;
        for (int i = 0; i < 20 && result == null; i++) {
            host.settle(150);
            result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Activity.class.getName(), result.getComponent().getClassName());
        return result.getStringExtra("payresult");
    }

    /** Waits up to 5 s for a dialog of the type to show. */
    private static Dialog shown(UserCenterScreens screens, Class<? extends Dialog> type) {
        for (int i = 0; i < 20; i++) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    return dialog;
                }
            }
            screens.host.settle(250);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
