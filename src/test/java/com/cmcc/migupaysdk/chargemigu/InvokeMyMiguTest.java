/*
 * Drives a signed-in user from the wallet screen to MyMiGuActivity and checks what that screen
 * shows. openMyMigu reaches the wallet, taps its coin entry, waits for the target screen, then
 * polls until the balance line appears; both tests here and MyMiguSettingsTest start from it. The
 * record test seeds server data lists before opening the screen, finds the tab strip by a
 * depth-first search of the window's views, and taps each tab in order, waiting for that page's
 * expected texts. button finds a button by its exact text for other tests.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.brinevik.cmdm.ui.my.mywallet.MyWalletActivity;
import com.cmcc.migupaysdk.activity.MyMiGuActivity;
import com.cmcc.migupaysdk.widget.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * "My Migu" as a signed-in user opens it: the wallet's Migu coin entry (MiguLoginManager.callMyMiguView)
 * gets the user's sign-in token, InvokeMyMigu has the pay server stand-in (PayConfig.payUrl) check it
 * against the sign-in stand-in, and the pay SDK's My Migu screen shows the account and the balance the
 * stand-in answers (0: nothing is ever paid or charged there), and its spend, recharge and gift pages list the
 * account's records the stand-in holds. Charging from there: ChargeMiguTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InvokeMyMiguTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets its own screens object.
     */
    private final UserCenterScreens screens = new UserCenterScreens();

    @Test
    public void walletMiguCoinEntryOpensMyMiguWithTheStandInsBalance() {
        Activity myMigu = openMyMigu(screens);
        List<String> shown = AppHost.texts(myMigu);
        // List.contains compares whole elements, so each expected line must equal one shown text
        // exactly; the message carries the full list so a failure shows what was there instead.
        assertTrue("shows " + shown, shown.contains("账号：13800138000"));
        assertTrue("shows " + shown, shown.contains("咪咕币余额：0（充值 0，即将过期 0）"));
    }

    @Test
    public void myMiguListsTheAccountsRecordsThePayServerHolds() throws Exception {
        // the signed-in account's (91001000001) spend, recharge and gift records, and another account's spend
        AppHost.serverData().list("miguRecords").add(record("91001000001", "type", "2", "createTime", "20260315143000",
                "miguPrice", "120", "producatInfo", "星河少年 第3话", "orderResult", "0"));
        // This other account's spend of 999 is seeded only so the final assertFalse can show the
        // screen keeps to the signed-in passid.
        AppHost.serverData().list("miguRecords").add(record("91001000002", "type", "2", "createTime", "20260316143000",
                "miguPrice", "999", "producatInfo", "机甲学园 第2集", "orderResult", "0"));
        // A type 1 record; the test expects the recharge page to show +1100, the miguPrice value
        // rather than totalPrice 1000.
        AppHost.serverData().list("miguRecords").add(record("91001000001", "type", "1", "createTime", "20260301090000",
                "miguPrice", "1100", "payType", "6", "otherType", "4", "totalPrice", "1000", "orderResult", "0"));
        // Gift records live in their own list, miguPresents, and count 100 is expected to show as
        // +100 on the third tab.
        AppHost.serverData().list("miguPresents").add(record("91001000001", "presentTime", "20260302100000",
                "count", "100", "companyID", "05", "orderResult", "0"));
        // Seeding comes before openMyMigu so the records are already in place when the screen asks
        // for them.
        Activity myMigu = openMyMigu(screens);
        // The strip's first child is taken as the row of tab views, so tab i is its child i; if
        // tabStrip finds no strip it returns null and this line throws.
        ViewGroup tabs = (ViewGroup) tabStrip(myMigu.getWindow().getDecorView()).getChildAt(0);
        // One row per tab, in tab order: the amount text and the item or channel text that page
        // must show.
        String[][] pages = {{"-120个", "星河少年 第3话"}, {"+1100个", "微信充值"}, {"+100个", "星河动漫赠送"}};
        for (int i = 0; i < pages.length; i++) {
            Tap.tap(tabs.getChildAt(i));
            // Copied to a final local because the lambda cannot capture the changing loop index i.
            final String[] page = pages[i];
            StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(myMigu).containsAll(Arrays.asList(page)));
            // waitFor's outcome is not used, so the same check is asserted again to turn a timeout
            // into a failure that lists the texts.
            assertTrue("shows " + AppHost.texts(myMigu), AppHost.texts(myMigu).containsAll(Arrays.asList(page)));
        }
        // The other account's 999 spend must not be among the texts shown once all three tabs have
        // been visited.
        assertFalse("shows " + AppHost.texts(myMigu), AppHost.texts(myMigu).contains("-999个"));
    }

    /**
     * Depth-first search returning the first PagerSlidingTabStrip in child order, or null; a view
     * that is not a ViewGroup ends the loop at once because the instanceof test sits in the loop
     * condition.
     */
    private static PagerSlidingTabStrip tabStrip(View view) {
        if (view instanceof PagerSlidingTabStrip) {
            return (PagerSlidingTabStrip) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PagerSlidingTabStrip found = tabStrip(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * fields holds alternating keys and values, so record("1", "type", "2") gives
     * {"passid":"1","type":"2"}; an odd count throws on the last key, and a repeated key keeps its
     * later value. The true argument makes fastjson keep insertion order, passid first.
     */
    private static JSONObject record(String passId, String... fields) {
        JSONObject record = new JSONObject(true);
        record.put("passid", passId);
        for (int i = 0; i < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        return record;
    }

    /** The wallet's Migu coin entry, followed to My Migu once its balance shows. */
    static Activity openMyMigu(final UserCenterScreens screens) {
        // reach is given both the action that opens the wallet from the tapped screen and the
        // class it must end on.
        Activity wallet = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openWallet(screens.tapped);
            }
        }, MyWalletActivity.class);
        Tap.tap(wallet.findViewById(R.id.migu_coin_layout));
        List<Activity> seen = screens.host.run(wallet, 15000, MyMiGuActivity.class, null);
        // The last screen run saw is the one reached; the assert fails with the whole list if that
        // is not MyMiGuActivity.
        Activity myMigu = seen.get(seen.size() - 1);
        assertTrue("reached " + seen, myMigu instanceof MyMiGuActivity);
        // At most 20 waits of 150 ms, about 3 s; it returns even if the balance never shows,
        // leaving callers' assertions to catch that. Matching on the list's toString accepts the
        // text inside any element.
        for (int i = 0; i < 20 && !AppHost.texts(myMigu).toString().contains("咪咕币余额：0"); i++) {
            screens.host.settle(150);
        }
        return myMigu;
    }

    /**
     * Depth-first search for a Button whose text equals text exactly, first in child order, else
     * null; a null text throws once a Button is reached.
     */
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
