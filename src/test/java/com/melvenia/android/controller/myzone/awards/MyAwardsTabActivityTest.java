/*
 * Drives the awards screen under Robolectric for a signed-in user. One test checks the tabs, the
 * prize's name, source and dates, and the reminder. The other claims the prize through the address
 * book and follows it to the received tab. Each test waits on the screen's shown texts until the
 * server's answer has arrived, and ends by checking that the host recorded no crash.
 */
package com.melvenia.android.controller.myzone.awards;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.controller.myzone.AddressManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My awards (我的奖品), started as "my cartoon" starts it (no extras) for a signed-in user: the
 * award tabs and the server's prize of the user with its dates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyAwardsTabActivityTest {

    @Test
    public void awardsShowTheUsersPrize() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity awards = ScreenTexts.start(host, MyAwardsTabActivity.class);
        // The test waits for the date line because only the server's prize supplies it, so the
        // list is filled before the checks below read it. The two spaces between the dates must
        // match exactly, and the wait gives up after 10000 ms.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(awards).contains("中奖时间：2026-12-10  有效期至：2026-12-31"));
        List<String> shown = AppHost.texts(awards);
        // The failure message carries everything shown, so a failed check tells what the screen
        // held instead.
        assertTrue("tabs " + shown, shown.contains("可领取") && shown.contains("已领取") && shown.contains("已过期"));
        assertTrue("prize " + shown, shown.contains("熊猫侦探周边抱枕") && shown.contains("签到抽奖"));
        assertTrue("prize " + shown, shown.contains("中奖时间：2026-12-10  有效期至：2026-12-31"));
        assertTrue("tips " + shown, shown.contains("奖品请在有效期内领取"));
        AppHost.assertNoCrash();
    }

    /** 领取 with an address picked in the address book: the prize leaves 可领取 and shows under 已领取. */
    @Test
    public void receivedPrizeMovesToTheReceivedTab() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity awards = ScreenTexts.start(host, MyAwardsTabActivity.class);
        // The claim button belongs to the prize row, so the test waits until it can be found
        // before tapping it.
        StandIns.waitFor(host, 10000, () -> ScreenTexts.find(awards, "领取") != null);
        Tap.tap(ScreenTexts.find(awards, "领取"));
        host.settle(300);
        // After the tap settles, the address book must have been started for a result. Its
        // recorded intent is reused both to start the book and to deliver the book's result back.
        Intent picker = shadowOf(awards).getNextStartedActivityForResult().intent;
        assertEquals(AddressManagerActivity.class.getName(), picker.getComponent().getClassName());
        // Robolectric only records the requested start, so the host starts the book from that
        // intent itself.
        Activity book = host.start(picker);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(book).contains("王小明"));
        ListView addresses = (ListView) book.findViewById(R.id.activity_address_manager_listView);
        // Tapping the first address sets the book's result code and intent. The next line passes
        // them to the awards screen by hand, as if the book had finished.
        Tap.item(addresses, 0);
        shadowOf(awards).receiveResult(picker, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        // The prize name leaving the claimable list marks that the claim has gone through.
        StandIns.waitFor(host, 10000, () -> ScreenTexts.find(awards, "熊猫侦探周边抱枕") == null);
        assertNull("still offered " + AppHost.texts(awards), ScreenTexts.find(awards, "熊猫侦探周边抱枕"));

        Tap.tap(ScreenTexts.find(awards, "已领取"));
        // After switching tabs, the test waits again until the prize name can be found under the
        // received tab.
        StandIns.waitFor(host, 10000, () -> ScreenTexts.find(awards, "熊猫侦探周边抱枕") != null);
        List<String> shown = AppHost.texts(awards);
        assertTrue("received " + shown, shown.contains("熊猫侦探周边抱枕") && shown.contains("已领取"));
        AppHost.assertNoCrash();
    }
}
