package com.brinevik.cmdm.ui.monthly;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.my.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voting monthly tickets: from the comic detail's ticket entry to VoteAndAwardActivity, whose vote
 * goes to the server stand-in and adds to the opus's tickets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MonthlyScreensTest {

    @Test
    public void voteFromComicDetailAddsTicketToOpus() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        // The count is read before any screen opens, so it is the baseline the page should show
        // and the vote should raise by one.
        JSONObject opus = opus("hw1001");
        int before = opus.getIntValue("ticketNum");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ComicsDetailActivity.start(from, "1001", "hw1001");
        Activity detail = startNext(host);
        SignIn.signIn(host, detail);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // The detail rows load after sign-in, so the test waits for the ticket entry to exist
        // before checking that it is visible.
        StandIns.waitFor(host, 10000, () -> list.findViewById(R.id.monthly_ticket_layout) != null);
        View ticketEntry = list.findViewById(R.id.monthly_ticket_layout);
        assertEquals(View.VISIBLE, ticketEntry.getVisibility());
        Tap.tap(ticketEntry);
        // The settle lets the tap's start of the vote page be recorded, so startNext can find its
        // intent.
        host.settle(1000);

        Activity vote = startNext(host);
        assertTrue("reached " + vote, vote instanceof VoteAndAwardActivity);
        // Showing the baseline count means the vote page has loaded the opus from the server.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(vote).contains(String.valueOf(before)));
        assertTrue("shown " + AppHost.texts(vote), AppHost.texts(vote).contains(String.valueOf(before)));
        // one ticket: the first option, then confirm
        Tap.tap(((ViewGroup) vote.findViewById(R.id.vote_layout)).getChildAt(0));
        Tap.tap(vote.findViewById(R.id.confirm_textview));
        // The page finishes once the vote has been answered, so the server count is compared only
        // after that.
        StandIns.waitFor(host, 10000, () -> vote.isFinishing());
        // The record is looked up again rather than kept from before, so the check reads whatever
        // the server now holds for hwOpusId hw1001.
        assertEquals(before + 1, opus("hw1001").getIntValue("ticketNum"));
        assertTrue(vote.isFinishing());
    }

    /**
     * This takes the next activity start Robolectric recorded and fails if there is none. It
     * launches that activity through the host and settles 3000 ms so the page can load.
     */
    private static Activity startNext(AppHost host) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        Activity activity = host.start(next);
        host.settle(3000);
        return activity;
    }

    private static JSONObject opus(String hwOpusId) {
        for (Object each : AppHost.serverData().list("opuses")) {
            if (hwOpusId.equals(((JSONObject) each).getString("hwOpusId"))) {
                return (JSONObject) each;
            }
        }
        throw new AssertionError("no opus " + hwOpusId);
    }
}
