/*
 * Starts MyAwardsActivity for a signed-in user in two tests. The first waits for a prize name from
 * the seeded server list and checks the title bar texts. The second adds its own unreceived prize
 * at the front of the server's prizes list, taps receive on the first row, and checks that the
 * prize object now has is_receive 1 and that the list shows 已领取.
 */
package com.melvenia.android.controller.myzone;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.Tap;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older award list (MyAwardsActivity), which nothing in the app starts: started from the
 * manifest for a signed-in user, its page content goes into the page's container under the title
 * bar and lists the user's prize from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyAwardsActivityTest {

    @Test
    public void awardsListTheUsersPrize() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity awards = ScreenTexts.start(host, MyAwardsActivity.class);
        // The list loads after the page starts, so the test waits, up to 10000, for the seeded
        // prize's name.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(awards).contains("熊猫侦探周边抱枕"));
        List<String> shown = AppHost.texts(awards);
        // The title bar above the page's content must show both 我的奖品 and 地址管理.
        assertTrue("title bar " + shown, shown.contains("我的奖品") && shown.contains("地址管理"));
        assertTrue("prize " + shown, shown.contains("熊猫侦探周边抱枕"));
        AppHost.assertNoCrash();
    }

    @Test
    public void receivingAPrizeMarksItReceived() throws Exception {
        MiddleScreens.signIn();
        // System.nanoTime makes an id unlikely to match a seeded prize; the same value serves as
        // id and history_id.
        String id = "test-" + System.nanoTime();
        // The true argument makes fastjson keep the keys in insertion order.
        JSONObject prize = new JSONObject(true);
        prize.put("id", id);
        prize.put("history_id", id);
        prize.put("prize_name", "星海少年签名海报");
        prize.put("prize_get_way", "投票抽奖");
        prize.put("create_time", "2026-12-12");
        prize.put("is_exceed", 0);
        // Starting at 0 lets the test see is_receive turn to 1.
        prize.put("is_receive", 0);
        // Adding at index 0 puts the prize first, so the list's first row is expected to be this
        // prize.
        MiddleScreens.serverData().getJSONObject("lists").getJSONArray("prizes").add(0, prize);
        AppHost host = new AppHost();
        Activity awards = ScreenTexts.start(host, MyAwardsActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(awards).contains("星海少年签名海报"));

        ListView list = (ListView) awards.findViewById(R.id.award_list);
        // Taps the first row's receive button.
        Tap.tap(list.getChildAt(0).findViewById(R.id.award_item_receive));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(awards).contains("已领取"));

        // Reads the same object the test added, so this passes only if receiving updated that
        // entry in the server list.
        assertEquals(1, prize.getIntValue("is_receive"));
        assertTrue(AppHost.texts(awards).toString(), AppHost.texts(awards).contains("已领取"));
        AppHost.assertNoCrash();
    }
}
