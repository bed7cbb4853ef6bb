package com.brinevik.cmdm.ui.monthly;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.entity.pay.PayType;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.pay.ChoosePayTypeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tipping an opus from its detail's award entry: the tip is ordered at the server and handed to
 * billing, which answers unpaid; the result page then tells the tip failed and shows the opus's
 * tippers from the server, and its "more" opens the whole tipper rank.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AwardResultTest {

    @Test
    public void unpaidTipShowsFailedResultWithTippers() throws Exception {
        AppHost host = new AppHost();
        Activity result = tipUnpaid(host);
        // The tipper list arrives after the result page starts, so the test waits for a tipper's
        // name before it reads any texts.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(result).contains("官方小编"));
        List<String> shown = AppHost.texts(result);
        assertTrue("shows " + shown, shown.contains("打赏失败") && shown.contains("画师阿青") && shown.contains("官方小编"));
        JSONObject order = (JSONObject) AppHost.serverData().list("orders").get(AppHost.serverData().list("orders").size() - 1);
        assertEquals("award", order.getString("kind"));
        assertEquals("unpaid", 1, order.getIntValue("status"));
    }

    @Test
    public void resultMoreOpensTipperRank() throws Exception {
        AppHost host = new AppHost();
        Activity result = tipUnpaid(host);
        RecyclerView list = (RecyclerView) result.findViewById(R.id.list_view);
        // The more link lives in a row of the RecyclerView that appears only after the tippers
        // load, so the test waits for that row before tapping.
        StandIns.waitFor(host, 10000, () -> list.findViewById(R.id.more_award_rank_textview) != null);
        Tap.tap(list.findViewById(R.id.more_award_rank_textview));
        List<Activity> seen = host.run(result, 8000, OpusAwardUserRankActivity.class, null);
        // host.run returns the screens it followed, and the last one is the one reached. It need
        // not be the wanted type, so the test checks it on the next line.
        Activity rank = seen.get(seen.size() - 1);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(rank).contains("画师阿青"));
        List<String> shown = AppHost.texts(rank);
        assertTrue("reached " + rank, rank instanceof OpusAwardUserRankActivity);
        // 官方小编 tipped 500, 画师阿青 300: ranked in that order
        assertTrue("shows " + shown, shown.indexOf("官方小编") >= 0 && shown.indexOf("官方小编") < shown.indexOf("画师阿青"));
    }

    /** From comic 1001's detail: award entry, first property, confirm, first pay type; billing answers unpaid. */
    private static Activity tipUnpaid(AppHost host) throws Exception {
        AppHost.startServer();
        // This bare Activity only serves as the context that starts the detail page. That start is
        // read back from the application's started intents and launched through the host.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ComicsDetailActivity.start(from, "1001", "hw1001");
        Activity detail = host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The 3000 ms settle lets the detail page load before sign-in.
        host.settle(3000);
        // The sign-in comes before the award entry is tapped.
        SignIn.signIn(host, detail);
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        StandIns.waitFor(host, 10000, () -> rows.findViewById(R.id.award_layout) != null);
        Tap.tap(rows.findViewById(R.id.award_layout));
        List<Activity> seen = host.run(detail, 8000, VoteAndAwardActivity.class, null);
        Activity award = seen.get(seen.size() - 1);
        assertTrue("reached " + award, award instanceof VoteAndAwardActivity);
        Tap.tap(award.findViewById(R.id.awardLayout));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(award).contains("鲜花"));
        // the award page's own views (the pager holds the vote page too): first property, confirm
        View page = null;
        // Of the fragments in the manager, only an AwardOpusFragment supplies the page whose views
        // are tapped below.
        for (Fragment fragment : ((FragmentActivity) award).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AwardOpusFragment) {
                page = fragment.getView();
            }
        }
        Tap.tap(((ViewGroup) page.findViewById(R.id.award_layout)).getChildAt(0));
        Tap.tap(page.findViewById(R.id.confirm_textview));
        Dialog payTypes = null;
        // The test polls up to 20 times, settling 250 ms each, so it waits at most 5000 ms. It
        // stops at the first ChoosePayTypeDialog that is showing.
        for (int i = 0; i < 20 && payTypes == null; i++) {
            host.settle(250);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ChoosePayTypeDialog && dialog.isShowing()) {
                    payTypes = dialog;
                }
            }
        }
        assertTrue("no pay type dialog", payTypes != null);
        ListView types = (ListView) payTypes.findViewById(R.id.list_view);
        // The pay-type rows exist only once the list is laid out, so the test waits for at least
        // one child.
        StandIns.waitFor(host, 10000, () -> types.getChildCount() > 0);
        // each row takes its own tap (PayTypeAdapter)
        for (int i = 0; i < types.getChildCount(); i++) {
            // Only the first row whose PayType has payTypeId 1 is tapped.
            if (((PayType) types.getAdapter().getItem(i)).payTypeId == 1) {
                Tap.tap(types.getChildAt(i));
                break;
            }
        }
        // The tap leads to the order at the server and then to billing before the result page
        // opens, so this step gets the longest wait, 15000 ms.
        seen = host.run(award, 15000, AwardOpusResultActivity.class, null);
        Activity result = seen.get(seen.size() - 1);
        assertTrue("reached " + result, result instanceof AwardOpusResultActivity);
        return result;
    }
}
