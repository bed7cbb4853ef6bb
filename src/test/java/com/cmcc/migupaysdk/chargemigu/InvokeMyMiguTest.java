package com.cmcc.migupaysdk.chargemigu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.brinevik.cmdm.ui.my.mywallet.MyWalletActivity;
import com.cmcc.migupaysdk.activity.MyMiGuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * "My Migu" as a signed-in user opens it: the wallet's Migu coin entry (MiguLoginManager.callMyMiguView)
 * gets the user's sign-in token, InvokeMyMigu has the pay server stand-in (PayConfig.payUrl) check it
 * against the sign-in stand-in, and the pay SDK's My Migu screen shows the account and the balance the
 * stand-in answers (0: nothing is ever paid or charged there). Charging from there: ChargeMiguTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InvokeMyMiguTest {

    private final UserCenterScreens screens = new UserCenterScreens();

    @Test
    public void walletMiguCoinEntryOpensMyMiguWithTheStandInsBalance() {
        Activity myMigu = openMyMigu(screens);
        List<String> shown = AppHost.texts(myMigu);
        assertTrue("shows " + shown, shown.contains("账号：13800138000"));
        assertTrue("shows " + shown, shown.contains("咪咕币余额：0（充值 0，即将过期 0）"));
    }

    /** The wallet's Migu coin entry, followed to My Migu once its balance shows. */
    static Activity openMyMigu(final UserCenterScreens screens) {
        Activity wallet = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openWallet(screens.tapped);
            }
        }, MyWalletActivity.class);
        Tap.tap(wallet.findViewById(R.id.migu_coin_layout));
        List<Activity> seen = screens.host.run(wallet, 15000, MyMiGuActivity.class, null);
        Activity myMigu = seen.get(seen.size() - 1);
        assertTrue("reached " + seen, myMigu instanceof MyMiGuActivity);
        for (int i = 0; i < 20 && !AppHost.texts(myMigu).toString().contains("咪咕币余额：0"); i++) {
            screens.host.settle(150);
        }
        return myMigu;
    }

    public static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
