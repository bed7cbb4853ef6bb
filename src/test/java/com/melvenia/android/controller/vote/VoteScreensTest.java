/*
 * Robolectric tests for the vote success page and the vote fragment, each run as a signed-in user
 * with a vote-type VoteAndRewardIntentInfo for opus 101. The first puts that info under
 * voteIntentInfo and checks that the success text names the opus. It then taps the reward button,
 * follows the host to the vote-and-reward page, and checks both the opus id that page receives and
 * that the success page finishes. The second hosts a VoteFragment in a bare FragmentActivity, taps
 * submit, and checks that the success page opens and that the server's vote count for opus 101
 * went up by exactly one.
 */
package com.melvenia.android.controller.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The vote success page (投票成功). Its only starter, VoteFragment, is never put on the vote page
 * (VoteAndRewardActivity builds just the reward tab), so the host starts it from the manifest with
 * the extra its code reads ("voteIntentInfo"): it names the opus, and "打赏" goes on to the
 * opus' reward page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoteScreensTest {

    @Test
    public void successPageNamesTheOpusAndLeadsToItsRewardPage() {
        MiddleScreens.signIn();
        VoteAndRewardIntentInfo info = new VoteAndRewardIntentInfo();
        // The third argument is the opus id 101 and the fourth its title 星海少年, which the success
        // text quotes inside 《》.
        info.setVoteAndRewardInfo("2", "", "101", "星海少年", "林一", "", "", null, "", "", "");
        info.setType(VoteAndRewardIntentInfo.VOTE_TYPE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteSuccessActivity.class);
        Bundle bundle = new Bundle();
        // Sent as a Serializable under the key the success page reads.
        bundle.putSerializable("voteIntentInfo", info);
        intent.putExtras(bundle);
        AppHost host = new AppHost();
        Activity success = ScreenTexts.start(host, intent);
        // The text is checked right after start, with no wait.
        assertTrue(AppHost.texts(success).toString(), AppHost.texts(success).contains("已成功为《星海少年》投票"));

        MiddleScreens.tap(success, R.id.voteSuccessReward);
        // The last activity the run reached is taken as the page the reward button led to.
        List<Activity> seen = host.run(success, 4000, VoteAndRewardActivity.class, null);
        Activity reward = seen.get(seen.size() - 1);
        assertTrue("reached " + seen, reward instanceof VoteAndRewardActivity);
        // The reward page reads the key VoteAndRewardIntentInfo, not voteIntentInfo, so the info
        // is looked up under that key here.
        VoteAndRewardIntentInfo passed = (VoteAndRewardIntentInfo) reward.getIntent().getSerializableExtra("VoteAndRewardIntentInfo");
        assertEquals("101", passed.opusId);
        // Going on to the reward page must also finish the success page.
        assertTrue(success.isFinishing());
        AppHost.assertNoCrash();
    }

    @Test
    public void votingOnTheVotePageOpensTheSuccessPageForTheOpus() throws Exception {
        MiddleScreens.signIn();
        VoteAndRewardIntentInfo info = new VoteAndRewardIntentInfo();
        info.setVoteAndRewardInfo("2", "", "101", "星海少年", "林一", "", "", null, "", "", "");
        info.setType(VoteAndRewardIntentInfo.VOTE_TYPE);
        // Read before voting, so the later check can require exactly one more vote.
        int votesBefore = MiddleScreens.serverData().getJSONObject("opus").getJSONObject("101").getIntValue("opus_vote_num");
        // setup() takes the activity through create, start and resume, so a fragment can be
        // committed to it right away.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoteFragment fragment = new VoteFragment(false, info);
        // commitNow attaches the fragment synchronously, so its view exists for the tap below.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppHost host = new AppHost();
        // Waits for the remaining-votes prompt before tapping submit.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).toString().contains("您还可以投"));

        Tap.tap(fragment.getView().findViewById(R.id.voteSubmit));
        List<Activity> seen = host.run(page, 8000, VoteSuccessActivity.class, null);
        Activity success = seen.get(seen.size() - 1);
        assertTrue("reached " + seen, success instanceof VoteSuccessActivity);
        assertTrue(AppHost.texts(success).toString(), AppHost.texts(success).contains("已成功为《星海少年》投票"));
        // For example, a count of 5 before the vote must read 6 after it.
        assertEquals(votesBefore + 1, MiddleScreens.serverData().getJSONObject("opus").getJSONObject("101").getIntValue("opus_vote_num"));
        // The page hosting the fragment must finish once the success page opens.
        assertTrue(page.isFinishing());
        AppHost.assertNoCrash();
    }
}
