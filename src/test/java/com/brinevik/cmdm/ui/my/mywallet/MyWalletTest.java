package com.brinevik.cmdm.ui.my.mywallet;

import android.app.Activity;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Reached from the user centre as the program reaches it, the screen shows the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyWalletTest {

    @Test
    public void walletShowsBalance() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openWallet(screens.tapped);
            }
        }, MyWalletActivity.class);
        List<String> shown = AppHost.texts(screen);
        assertTrue("reached " + screen, screen instanceof MyWalletActivity);
        assertTrue("shows " + shown, shown.contains("100"));
    }

    /** The wallet's monthly-ticket row opens the record, whose first tab lists the tickets got. */
    @Test
    public void ticketRecordListsTheTicketsGot() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity wallet = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openWallet(screens.tapped);
            }
        }, MyWalletActivity.class);
        wallet.findViewById(R.id.monthly_ticket_layout).performClick();
        List<Activity> seen = screens.host.run(wallet, 8000, MyMonthlyTicketRecordActivity.class, null);
        Activity record = seen.get(seen.size() - 1);
        assertTrue("reached " + record, record instanceof MyMonthlyTicketRecordActivity);
        String shown = AppHost.texts(record).toString();
        assertTrue("shows " + shown, shown.contains("每月赠送"));
    }

    /** The wallet's row `row`, followed until a screen of the type `until` shows. */
    private static Activity fromWallet(UserCenterScreens screens, int row, Class<? extends Activity> until) {
        Activity wallet = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openWallet(screens.tapped);
            }
        }, MyWalletActivity.class);
        wallet.findViewById(row).performClick();
        List<Activity> seen = screens.host.run(wallet, 8000, until, null);
        Activity screen = seen.get(seen.size() - 1);
        assertTrue("reached " + screen, until.isInstance(screen));
        screens.host.settle(1000);
        return screen;
    }

    /** The wallet's consume row lists the user's purchases from the server, coin and phone-bill ones. */
    @Test
    public void consumeRecordListsThePurchases() {
        Activity record = fromWallet(new UserCenterScreens(), R.id.record_layout, ConsumeRecordActivity.class);
        String shown = AppHost.texts(record).toString();
        assertTrue("shows " + shown, shown.contains("机甲学园") && shown.contains("星河少年") && shown.contains("话费"));
    }

    /** The wallet's coin row opens the coin history, whose first tab lists the recharges got. */
    @Test
    public void myManbiListsTheRecharges() {
        Activity manbi = fromWallet(new UserCenterScreens(), R.id.manbi_layout, MyManbiActivity.class);
        String shown = AppHost.texts(manbi).toString();
        assertTrue("shows " + shown, shown.contains("+600"));
    }

    /** Coin recharge's own menu opens the coin consumption record: the coins spent, from the server. */
    @Test
    public void manbiRecordListsTheCoinsSpent() {
        UserCenterScreens screens = new UserCenterScreens();
        android.content.Intent intent = new android.content.Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(), ManbiRechargeActivity.class.getName());
        intent.putExtra("manbiNum", "100");
        Activity recharge = screens.host.start(intent);
        com.melvenia.android.ScreenTexts.find(recharge, recharge.getString(R.string.manbiRecharge_mine)).performClick();
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.consumptionManbi).performClick();
        List<Activity> seen = screens.host.run(recharge, 8000, ManbiRecordActivity.class, null);
        Activity record = seen.get(seen.size() - 1);
        assertTrue("reached " + record, record instanceof ManbiRecordActivity);
        screens.host.settle(1000);
        List<String> shown = AppHost.texts(record);
        assertTrue("shows " + shown, shown.contains("-30") && !shown.contains("-2"));
    }
}
