/*
 * Drives the wallet and its record screens from a signed-in My tab, and checks what each screen
 * shows against the data the host's server holds. Most tests go through fromWallet, which opens
 * the wallet, waits for a row, follows that row to a target activity and waits for a given text.
 * The award test also edits AppHost.serverData() before the screen opens and again before its
 * pull. The coin record test starts the recharge screen straight from an intent. Each wait keeps
 * settling the shared host through StandIns.waitFor until its condition holds.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.app.Activity;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The wallet, tapped on the signed-in user's My tab, shows the server stand-in's balances; its rows open their records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyWalletTest {

    @Test
    public void walletShowsBalance() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity screen = screens.open(R.id.ll_my_wallet, MyWalletActivity.class);
        // The balance arrives after the screen opens. List.contains matches only a whole text
        // entry equal to the expected one.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("100"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shows " + shown, shown.contains("100"));
    }

    /** The wallet's monthly-ticket row opens the record, whose first tab lists the tickets got. */
    @Test
    public void ticketRecordListsTheTicketsGot() throws Exception {
        Activity record = fromWallet(UserCenterScreens.onMyTab(), R.id.monthly_ticket_layout, MyMonthlyTicketRecordActivity.class, "每月赠送");
        // Joining the texts with toString turns the check into a substring search across all of
        // them, unlike the exact-entry List.contains used elsewhere.
        String shown = AppHost.texts(record).toString();
        assertTrue("shows " + shown, shown.contains("每月赠送"));
    }

    /** The My tab's wallet entry, then the wallet's row `row`, followed until a screen of the type `until` shows. */
    private static Activity fromWallet(UserCenterScreens screens, int row, Class<? extends Activity> until, String loaded)
            throws Exception {
        Activity wallet = screens.open(R.id.ll_my_wallet, MyWalletActivity.class);
        // The row is looked up again on each poll; waiting for isShown makes sure it is laid out
        // and visible before it is tapped.
        StandIns.waitFor(screens.host, 10000, () -> wallet.findViewById(row).isShown());
        // follow taps the row and returns the screen of type until that it leads to.
        Activity screen = screens.follow(wallet, wallet.findViewById(row), until);
        // The text loaded marks the record's data as arrived; callers pass a value from the
        // expected records, such as a purchase name or a recharge amount.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).toString().contains(loaded));
        return screen;
    }

    /** The wallet's consume row lists the user's purchases from the server, coin and phone-bill ones. */
    @Test
    public void consumeRecordListsThePurchases() throws Exception {
        // All three names are searched in one joined text, so they may sit in separate list rows.
        Activity record = fromWallet(UserCenterScreens.onMyTab(), R.id.record_layout, ConsumeRecordActivity.class, "机甲学园");
        String shown = AppHost.texts(record).toString();
        assertTrue("shows " + shown, shown.contains("机甲学园") && shown.contains("星河少年") && shown.contains("话费"));
    }

    /** A pull down on the award records, once the user's tips are gone from the server, empties the list and ends its refresh. */
    @Test
    public void awardRecordPulledEmptyEndsRefresh() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        // The reference to this award is kept so that the same entry can be taken out of the
        // server's list again later in the test.
        com.alibaba.fastjson.JSONObject tip = com.alibaba.fastjson.JSONObject.parseObject("{\"awardId\": 3, \"userId\": 10001, \"hwOpusId\": \"hw1001\","
                + " \"propertyId\": 1, \"propertyNum\": 1, \"awardMoney\": 100, \"payType\": \"话费\", \"awardTime\": \"2017-06-03 09:00:00\"}");
        // The award is added before the record screen opens, so the first load of the award tab
        // already includes it.
        AppHost.serverData().list("awards").add(tip);
        Activity record = fromWallet(screens, R.id.record_layout, ConsumeRecordActivity.class, "机甲学园");
        // The tab layout's first child holds the tab views, and child 1 is the second tab, the one
        // the fragment loop below looks for.
        Tap.tap(((android.view.ViewGroup) ((android.view.ViewGroup) record.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(1));
        android.view.View tab = null;
        // The last AwardRecordFragment among the attached fragments is kept; tab stays null if
        // none is attached.
        for (android.support.v4.app.Fragment shown : ((android.support.v4.app.FragmentActivity) record).getSupportFragmentManager().getFragments()) {
            tab = shown instanceof AwardRecordFragment ? shown.getView() : tab;
        }
        final android.widget.ListView list = (android.widget.ListView) tab.findViewById(R.id.list);
        final com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout pulled =
                (com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout) tab.findViewById(R.id.refresh_layout);
        // At this point the award added above is the only entry the list holds.
        StandIns.waitFor(screens.host, 10000, () -> list.getAdapter().getCount() == 1);
        assertTrue("listed " + list.getAdapter().getCount(), list.getAdapter().getCount() == 1);

        // The award is removed from the server data before the pull, so the refresh the pull
        // starts fetches an empty list.
        AppHost.serverData().list("awards").remove(tip);
        // All four events share one downTime so they form one gesture, and their event times step
        // by 100 ms.
        long now = android.os.SystemClock.uptimeMillis();
        float x = pulled.getWidth() / 2f;
        // The drag runs at the horizontal middle from y 10 down to 400, a 390-pixel pull, and ends
        // with ACTION_UP at 400.
        pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, x, 200, 0));
        pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 200, android.view.MotionEvent.ACTION_MOVE, x, 400, 0));
        pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 300, android.view.MotionEvent.ACTION_UP, x, 400, 0));
        // This is checked straight after ACTION_UP, before any settle, so the refreshing flag
        // comes from the gesture itself.
        assertTrue("the pull refreshes", pulled.isRefreshing());
        // Both conditions are waited for together, because the list may empty before the refresh
        // indicator ends.
        StandIns.waitFor(screens.host, 10000, () -> list.getAdapter().getCount() == 0 && !pulled.isRefreshing());
        assertTrue("listed " + list.getAdapter().getCount(), list.getAdapter().getCount() == 0);
        assertTrue("refresh ends", !pulled.isRefreshing());
    }

    /** The wallet's coin row (and its recharge button) opens the coin history, whose first tab lists the recharges got. */
    @Test
    public void myManbiListsTheRecharges() throws Exception {
        // The +600 entry marks the recharge record as loaded.
        Activity manbi = fromWallet(UserCenterScreens.onMyTab(), R.id.manbi_layout, MyManbiActivity.class, "+600");
        String shown = AppHost.texts(manbi).toString();
        assertTrue("shows " + shown, shown.contains("+600"));
    }

    /** Coin recharge's own menu opens the coin consumption record: the coins spent, from the server. */
    @Test
    public void manbiRecordListsTheCoinsSpent() throws Exception {
        UserCenterScreens screens = new UserCenterScreens();
        android.content.Intent intent = new android.content.Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(), ManbiRechargeActivity.class.getName());
        intent.putExtra("manbiNum", "100");
        // The recharge screen is started directly, with its balance passed as the string extra
        // manbiNum.
        Activity recharge = screens.host.start(intent);
        // Tapping the view with the manbiRecharge_mine text opens a popup window, which is fetched
        // from the application shadow as the latest one.
        Tap.tap(com.melvenia.android.ScreenTexts.find(recharge, recharge.getString(R.string.manbiRecharge_mine)));
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.tap(popup.getContentView().findViewById(R.id.consumptionManbi));
        List<Activity> seen = screens.host.run(recharge, 8000, ManbiRecordActivity.class, null);
        Activity record = seen.get(seen.size() - 1);
        assertTrue("reached " + record, record instanceof ManbiRecordActivity);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(record).contains("-30"));
        List<String> shown = AppHost.texts(record);
        // The -30 text must show, while no entry reading exactly -2 may show.
        assertTrue("shows " + shown, shown.contains("-30") && !shown.contains("-2"));
    }
}
