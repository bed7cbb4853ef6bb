/*
 * Checks the points and exchange screens against the account data the server holds for USER_ID.
 * Expected balances are read from the server before and after each action. A user without an
 * account entry falls back to the server's newAccount values. Every test signs in first through
 * the @Before method.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.controller.myzone.AccountScreensTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Points (积分) and coins (漫币): the points page shows the balance the server holds, and the
 * exchange page turns points into coins on the server, refusing more points than the user has.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoneyScreensTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() {
        MiddleScreens.signIn();
    }

    /**
     * Reads the server data afresh on each call, so values read after an exchange reflect the
     * updated record.
     */
    private static JSONObject account() throws Exception {
        JSONObject accounts = MiddleScreens.serverData().getJSONObject("accounts");
        JSONObject account = accounts.getJSONObject(MiddleScreens.USER_ID);
        return account != null ? account : MiddleScreens.serverData().getJSONObject("newAccount");
    }

    @Test
    public void pointsPageShowsTheServersBalance() throws Exception {
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), JifenDetailActivity.class));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("当前积分：" + account().getIntValue("jifen")));

        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains("当前积分：" + account().getIntValue("jifen")));
        AppHost.assertNoCrash();
    }

    @Test
    public void exchangeTurnsPointsIntoCoinsOnTheServer() throws Exception {
        // Balances and rate are captured before the screen starts, so they are the starting
        // figures that both the header text and the later assertions build on.
        int jifen = account().getIntValue("jifen");
        int manbi = account().getIntValue("manbi");
        int rate = MiddleScreens.serverData().getIntValue("jifenRate");
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("当前积分：" + jifen + "    当前漫币：" + manbi));
        // Exactly one rate's worth of points is entered. With a rate of 100, 500 points and 200
        // coins, the header should become 400 points and 201 coins.
        MiddleScreens.type(screen, R.id.exchange_jifen, String.valueOf(rate));
        MiddleScreens.tap(screen, R.id.exchange_submit);
        // Waiting on the updated header shows that the screen reloaded its balances after the
        // exchange, not just that the request was sent.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("当前积分：" + (jifen - rate) + "    当前漫币：" + (manbi + 1)));

        assertEquals(jifen - rate, account().getIntValue("jifen"));
        assertEquals(manbi + 1, account().getIntValue("manbi"));
        assertTrue(AppHost.texts(screen).toString(),
                AppHost.texts(screen).contains("当前积分：" + (jifen - rate) + "    当前漫币：" + (manbi + 1)));
        AccountScreensTest.assertTitleRow(screen, "积分兑换");
    }

    @Test
    public void exchangeOfMorePointsThanHeldIsRefusedBeforeSending() throws Exception {
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).toString().contains("当前积分：" + account().getIntValue("jifen")));
        int jifen = account().getIntValue("jifen");
        int rate = MiddleScreens.serverData().getIntValue("jifenRate");
        // One rate more than the points held is entered. After a second the shortage message must
        // show, and the server's points must be unchanged.
        MiddleScreens.type(screen, R.id.exchange_jifen, String.valueOf(jifen + rate));
        MiddleScreens.tap(screen, R.id.exchange_submit);
        host.settle(1000);

        assertTrue(AppHost.texts(screen).contains("积分不足"));
        assertEquals(jifen, account().getIntValue("jifen"));
    }
}
