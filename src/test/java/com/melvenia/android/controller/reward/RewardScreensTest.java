/*
 * Exercises the tipping screens against the test server for a signed-in user. A shared helper
 * builds the opus info that the screens take from their intents; the success page is also given a
 * prop id and a count. The tests read the opus's award_fee and the user's nick name from the
 * server data to check what the screens did. One test walks from the reward page's submit button
 * to the success page; the others start the success or rank page directly.
 */
package com.melvenia.android.controller.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.controller.vote.VoteAndRewardActivity;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Tipping (打赏) an opus: the reward page offers the server's props, the success page charges the
 * reward on the server (and refuses one the user's coins don't cover), the rank page lists who tipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RewardScreensTest {

    /**
     * All requests and server lookups use this one id, so opusInfo and opus() refer to the same
     * work.
     */
    private static final String OPUS_ID = "101";

    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Before
    public void signIn() {
        // Every test here needs a signed-in user, so sign-in runs before each one.
        MiddleScreens.signIn();
    }

    /** The opus as OpusDetailPresenter hands it to the reward screens. */
    private static VoteAndRewardIntentInfo opusInfo() {
        VoteAndRewardIntentInfo info = new VoteAndRewardIntentInfo();
        // The opus id is the third of the eleven arguments.
        info.setVoteAndRewardInfo("2", "", OPUS_ID, "星海少年", "林一", "", "", null, "", "", "");
        info.setType(VoteAndRewardIntentInfo.REWARD_TYPE);
        return info;
    }

    private static JSONObject opus() throws Exception {
        // The opus is read from the server data on every call, so a value read before an action
        // can be compared with one read after it.
        return MiddleScreens.serverData().getJSONObject("opus").getJSONObject(OPUS_ID);
    }

    /** As RewardFragment's OpenSuccessAction opens the success page. */
    private static Intent successIntent(String propsId, String times) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rewardIntentInfo", opusInfo());
        bundle.putString("propsId", propsId);
        bundle.putString("times", times);
        // The extras sit flat in the intent: the opus info under rewardIntentInfo, plus the prop
        // id and the count as strings.
        intent.putExtras(bundle);
        return intent;
    }

    @Test
    public void rewardPageOffersPropsAndRewardingChargesTheServer() throws Exception {
        // The fee is read first, so the check below measures only this tip's change.
        int feeBefore = opus().getIntValue("award_fee");
        // as OpusDetailActivity.openVoteAndReward starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteAndRewardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("VoteAndRewardIntentInfo", opusInfo());
        intent.putExtras(bundle);
        Activity page = host.start(intent);
        // the props list comes with the page's request: wait for it
        for (long end = System.currentTimeMillis() + 10000; !AppHost.texts(page).contains("鲜花") && System.currentTimeMillis() < end; ) {
            // The loop settles the host in 200 ms steps until 鲜花 is shown or 10 seconds pass; the
            // assertion after it reports a timeout.
            host.settle(200);
        }
        assertTrue(AppHost.texts(page).toString(), AppHost.texts(page).contains("鲜花"));

        // the first prop (鲜花, 10 coins) is chosen; one time
        MiddleScreens.tap(page, R.id.rewardSubmit);
        List<Activity> screens = host.run(page, 8000, RewardSuccessActivity.class, null);
        // The last activity in the list host.run returns is taken as the one reached, and the next
        // line checks that it is the success page.
        Activity success = screens.get(screens.size() - 1);
        assertTrue("reached " + success, success instanceof RewardSuccessActivity);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(success).contains("打赏成功"));

        assertTrue(AppHost.texts(success).toString(), AppHost.texts(success).contains("打赏成功"));
        // One 鲜花 at 10 coins raises award_fee by exactly 10, for example from 0 to 10.
        assertEquals(feeBefore + 10, opus().getIntValue("award_fee"));
        AppHost.assertNoCrash();
    }

    @Test
    public void rewardBeyondTheUsersCoinsIsRefused() throws Exception {
        int feeBefore = opus().getIntValue("award_fee");
        // 20 cakes of 50 coins: more than a new account's 100 coins
        Activity success = host.start(successIntent("p2", "20"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(success).toString().contains("打赏失败"));

        String shown = AppHost.texts(success).toString();
        // The failure prefix and the server's noMoneyMessage must appear together within one shown
        // text.
        assertTrue(shown, shown.contains("打赏失败：" + MiddleScreens.serverData().getString("noMoneyMessage")));
        // The refused tip of 20 × 50 = 1000 coins must leave award_fee unchanged.
        assertEquals(feeBefore, opus().getIntValue("award_fee"));
        AppHost.assertNoCrash();
    }

    /**
     * The success page's rank row, in the page's scrolling body, shows the tipper's avatar at its
     * ratio (1, square), not at whatever height the scrolling body has left.
     */
    @Test
    public void successPageShowsTheRankAvatarSquare() throws Exception {
        Activity success = host.start(successIntent("p1", "1"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(success).contains("打赏成功")
                && success.findViewById(R.id.userAvatar) != null);
        // The extra 200 ms lets layout give the avatar its size after the view first exists.
        host.settle(200);

        android.view.View avatar = success.findViewById(R.id.userAvatar);
        assertTrue("no rank row shown", avatar != null && avatar.isShown() && avatar.getWidth() > 0);
        // The message carries both sizes, so a failure shows the actual shape.
        assertEquals("avatar " + avatar.getWidth() + "x" + avatar.getHeight(), avatar.getWidth(), avatar.getHeight());
        AppHost.assertNoCrash();
    }

    @Test
    public void rankPageListsWhoRewarded() throws Exception {
        // A tip is made first, so the server has this user among the tippers.
        Activity success = host.start(successIntent("p1", "1"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(success).contains("打赏成功"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardRankActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rewardIntentInfo", opusInfo());
        // The user's own fee and rank are passed empty; the list the test checks comes from the
        // server.
        bundle.putString("userRewardFee", "");
        bundle.putString("userRewardRank", "");
        intent.putExtras(bundle);
        Activity rank = host.start(intent);
        // The expected nick name is looked up in the server's users data by the signed-in user id,
        // so the check does not depend on a fixed name.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(rank).contains(MiddleScreens.serverData().getJSONObject("users")
                .getJSONObject(MiddleScreens.USER_ID).getString("nick_name")));

        String name = MiddleScreens.serverData().getJSONObject("users").getJSONObject(MiddleScreens.USER_ID)
                .getString("nick_name");
        assertTrue(AppHost.texts(rank).toString(), AppHost.texts(rank).contains(name));
        AppHost.assertNoCrash();
    }
}
