package com.melvenia.android.controller.purchase;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Migu web payment: the payment step (nothing in the app starts it: from the manifest) asks the
 * server for the payment page, which the billing stand-in refuses (unpaid); the payment page
 * (started with the addresses the payment step passes on) opens the pay address and, when the page
 * reaches the success address with a payment id, hands that id back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MiguPaymentTest {

    @Test
    public void unpaidPaymentIsToldAndCloses() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity payment = ScreenTexts.start(host, MiguPaymentWorkActivity.class);
        StandIns.waitFor(host, 10000, () -> payment.isFinishing());
        JSONObject data = MiddleScreens.serverData();
        assertEquals(1, data.getJSONObject("records").getJSONArray("get_migu_payment_url").size());
        assertEquals(data.getString("unpaidMessage"), ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
        AppHost.assertNoCrash();
    }

    @Test
    public void paymentPageHandsBackThePaymentIdOfItsSuccessPage() {
        String pay = MiddleScreens.serverUrl() + "migupay/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiguPaymentWebActivity.class);
        intent.putExtra("pay_url", pay + "pay.html?order=o1");
        intent.putExtra("pay_success_url", pay + "success.html");
        intent.putExtra("pay_fail_url", pay + "fail.html");
        Activity page = ScreenTexts.start(new AppHost(), intent);
        WebView web = (WebView) page.findViewById(R.id.third_pay_webview);
        assertEquals(pay + "pay.html?order=o1", shadowOf(web).getLastLoadedUrl());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay + "success.html?pid=p42");
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(page).getResultCode());
        assertEquals("p42", shadowOf(page).getResultIntent().getStringExtra("payment_id"));
        AppHost.assertNoCrash();
    }
}
