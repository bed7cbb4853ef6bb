/*
 * A signed-in UserCenterScreens opens VoteAndAwardActivity directly with a hand-built OpusDetail.
 * The test then finds the AwardOpusFragment's view and taps its add button. It reads the two sum
 * texts, confirms, and polls for the pay-type dialog to read its description.
 */
package com.brinevik.cmdm.ui.monthly;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The tip page sums the tip as the user adds to it (the chosen prop's price times the count, and
 * the total); confirmed, the pay dialog tells what is paid for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AwardSumTest {

    @Test
    public void addedTipIsSummedAndPaidForTheOpus() throws Exception {
        final UserCenterScreens screens = new UserCenterScreens();
        final OpusDetail opus = new OpusDetail();
        opus.opusId = "1001";
        opus.hwOpusId = "hw1001";
        opus.opusName = "星河少年";
        opus.opusType = 2;
        // The opus is set to accept both votes and awards, since the page opens with both in its
        // pager.
        opus.setCanVote(1);
        opus.setCanAward(1);
        // as the comic detail's tip entry opens it, on the tip page
        Activity award = screens.reach(new Runnable() {
            public void run() {
                VoteAndAwardActivity.start(screens.tapped, opus, 1);
            }
        }, VoteAndAwardActivity.class);
        // The first prop's name shows once the props have loaded, and only then do the sums have a
        // price to use.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(award).contains("鲜花"));
        View page = null;
        for (Fragment fragment : ((FragmentActivity) award).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AwardOpusFragment) {
                page = fragment.getView();
            }
        }
        // One tap of add raises the count to 2. With the first prop's price of 100, the sum is 100
        // × 2 = 200.
        Tap.tap(page.findViewById(R.id.add_button));
        // the first prop (鲜花, 100) is chosen
        assertEquals("100咪咕币 × 2", ((TextView) page.findViewById(R.id.award_result_textview)).getText().toString());
        assertEquals("共200咪咕币", ((TextView) page.findViewById(R.id.award_result_count_textview)).getText().toString());
        Tap.tap(page.findViewById(R.id.confirm_textview));
        android.app.Dialog pay = null;
        // The same poll as the result test runs here: 20 rounds of 250 ms, at most 5000 ms, until
        // a ChoosePayTypeDialog shows.
        for (int i = 0; i < 20 && pay == null; i++) {
            screens.host.settle(250);
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog instanceof com.brinevik.cmdm.ui.pay.ChoosePayTypeDialog && dialog.isShowing()) {
                    pay = dialog;
                }
            }
        }
        // The description is built from the opus name set above.
        assertEquals("打赏《星河少年》", ((TextView) pay.findViewById(R.id.pay_desc_textview)).getText().toString());
    }
}
