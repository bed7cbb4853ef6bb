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
}
