/*
 * Each test signs in as the server's test user, starts one zone screen with a fresh AppHost, waits
 * up to 10000 for server data to reach the screen, then asserts on its texts. Two helpers read
 * screens: joined flattens every text into one string for substring checks, and tapRow climbs from
 * a shown text to its list row and taps that row by position. The vote-record test adds a reward
 * to the shared server data and removes it in finally, so later tests load the data unchanged.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.myzone.AccountScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The signed-in user's zone pages, started as their menus start them: my zone with the user's
 * balances and counts, the coin page with balance and menu, the coin records, my consumption
 * (subscribed products) and the personal settings with the user's profile, all from the server's
 * data of user 10001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZoneScreensTest {

    /**
     * A substring check on this string can match part of any one text, unlike the list's contains,
     * which needs a whole text. Newlines inside texts become '/', so failure messages stay on one
     * line.
     */
    private static String joined(Activity activity) {
        return AppHost.texts(activity).toString().replace('\n', '/');
    }

    /** Taps the list row that shows the text, as a finger does. */
    private static void tapRow(Activity activity, String text) {
        // Fails early, naming the text, when no view shows it.
        View row = ScreenTexts.find(activity, text);
        assertNotNull(text + " not shown", row);
        // The row is the ancestor whose direct parent is the ListView. If no ListView encloses the
        // text, the climb reaches a parent that is not a View and the cast throws.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // A row's child index changes as rows scroll and are reused, so the item is tapped by the
        // adapter position the list gives for that row.
        Tap.item(list, list.getPositionForView(row));
    }

    @Test
    public void myZoneShowsTheUsersNameBalancesAndCounts() throws Exception {
        // Signs in before the screen starts, so its loads are made for the signed-in user.
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity zone = ScreenTexts.start(host, MyZoneActivity.class);
        // Waits until both the name and the coin balance show, so the checks below don't read a
        // page still filling.
        StandIns.waitFor(host, 10000, () -> joined(zone).contains("漫迷小王") && joined(zone).contains("漫币 100"));
        String shown = joined(zone);
        assertTrue(shown, shown.contains("漫迷小王"));
        assertTrue(shown, shown.contains("积分 20") && shown.contains("漫币 100"));
        assertTrue(shown, shown.contains("我的收藏") && shown.contains("我的评论"));
        AppHost.assertNoCrash();
    }

    @Test
    public void coinPageShowsTheBalanceAndOpensTheRecords() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity coins = ScreenTexts.start(host, ManbiDetailActivity.class);
        // Here texts is a list, so contains needs a whole text equal to "当前漫币：100", not just a
        // part of one.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(coins).contains("当前漫币：100"));
        List<String> shown = AppHost.texts(coins);
        assertTrue("coins " + shown, shown.contains("当前漫币：100") && shown.contains("当前积分：20"));
        assertTrue("coins " + shown, shown.contains("漫币明细") && shown.contains("漫币充值"));

        tapRow(coins, "漫币明细");
        host.settle(300);
        // The intent started by the row tap; null means the tap started nothing.
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("漫币明细 opens nothing", next);
        // Only the target class is checked, not the intent's extras.
        assertTrue(next.toString(), next.getComponent().getClassName().equals(CoinRecordActivity.class.getName()));
        AppHost.assertNoCrash();
    }

    @Test
    public void personalSettingsShowTheUsersProfile() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity settings = ScreenTexts.start(host, PersonalSettingsActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(settings).contains("爱看漫画"));
        List<String> shown = AppHost.texts(settings);
        assertTrue("profile " + shown, shown.contains("漫迷小王") && shown.contains("爱看漫画") && shown.contains("性别：男"));
        AppHost.assertNoCrash();
    }

    @Test
    public void coinRecordsListTheUsersRecharges() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        // as the coin page's 漫币明细 starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinRecordActivity.class);
        // false, as the coin page passes it; the screen then lists the server's recharge of 100.
        intent.putExtra("isManBiConsume", false);
        Activity records = ScreenTexts.start(host, intent);
        // Each record is one text: the kind and amount separated by two spaces, a newline, then
        // the date.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(records).contains("充值  100\n2026-12-01"));
        List<String> shown = AppHost.texts(records);
        assertTrue("tabs " + shown, shown.contains("充值明细") && shown.contains("消费明细"));
        // the server's record: a recharge of 100 on 2026-12-01
        assertTrue("records " + shown, shown.contains("充值  100\n2026-12-01"));
        AppHost.assertNoCrash();
    }

    @Test
    public void myConsumptionListsTheSubscribedProduct() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity consume = ScreenTexts.start(host, MyConsumeActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(consume).contains("10元/月"));
        List<String> shown = AppHost.texts(consume);
        assertTrue("products " + shown, shown.contains("漫画包月") && shown.contains("10元/月"));
        assertTrue("products " + shown, shown.contains("退订"));
        // Reuses the account tests' check that the title row reads 我的消费.
        AccountScreensTest.assertTitleRow(consume, "我的消费");
        AppHost.assertNoCrash();
    }

    @Test
    public void pointsRecordsListTheServersRecordsOfEachKind() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        // as the points page's 积分明细 starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JifenRecordActivity.class);
        // false, as the points page passes it; the server's daily check-in of 5 points must then
        // be listed.
        intent.putExtra("isJifenObtainRecord", false);
        Activity records = ScreenTexts.start(host, intent);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(records).contains("每日签到  5\n2026-12-10"));
        List<String> shown = AppHost.texts(records);
        assertTrue("records " + shown, shown.contains("每日签到  5\n2026-12-10"));
        // The coin recharge record must be absent, showing that this screen lists points records
        // and not coin ones.
        assertTrue("records " + shown, !shown.contains("充值  100\n2026-12-01"));
        AppHost.assertNoCrash();
    }

    @Test
    public void voteRecordsListTheUsersReward() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        // the server holds one reward of the user: a flower to opus 101
        com.alibaba.fastjson.JSONObject reward = new com.alibaba.fastjson.JSONObject();
        reward.put("opus_id", "101");
        reward.put("reward_fee", "10");
        reward.put("user_name", "漫迷小王");
        reward.put("reward_msg", "鲜花 x1");
        reward.put("reward_date", "2026-12-15 10:00:00");
        // The test depends on this being the array the server answers from: only then does the
        // reward added here appear on the screen.
        com.alibaba.fastjson.JSONArray rewards = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("rewards");
        rewards.add(reward);
        // finally removes the reward even when the wait or an assertion fails. remove takes out
        // this same object, so the rewards list is left as it was for other tests.
        try {
            // as my cartoon's vote record item starts it
            Activity records = ScreenTexts.start(host, VoteRecordDetailActivity.class);
            StandIns.waitFor(host, 10000, () -> AppHost.texts(records).contains("鲜花 x1\n2026-12-15 10:00:00"));
            List<String> shown = AppHost.texts(records);
            assertTrue("records " + shown, shown.contains("鲜花 x1\n2026-12-15 10:00:00"));
        } finally {
            rewards.remove(reward);
        }
        AppHost.assertNoCrash();
    }
}
