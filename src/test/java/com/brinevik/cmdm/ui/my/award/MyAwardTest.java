/*
 * Robolectric tests that open the gifts screen from the user centre, drive it by tapping its
 * views, and then check two things: what the screens show and what the server data holds
 * afterwards. Each test starts from UserCenterScreens.onMyTab() and opens MyAwardActivity through
 * the awards bar. Later screens are reached with host.run, and the test takes the last activity in
 * the list it returns as the screen reached. The prize-receiving test seeds an encrypted address
 * before the gifts screen opens. The private listed helper turns each award tab's adapter rows
 * into "index: name button" strings, so tab contents can be compared as plain text.
 */
package com.brinevik.cmdm.ui.my.award;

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

/** Reached from the user centre as the program reaches it, the screen shows the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyAwardTest {

    /**
     * The texts are read only after the wait on the prize name, so a list that fills in later can
     * still be seen. The two assertions then check the activity class reached and the text shown.
     */
    @Test
    public void giftsListShowsPrize() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity screen = screens.open(R.id.awardsBar, MyAwardActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("星河少年周边抱枕"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("reached " + screen, screen instanceof MyAwardActivity);
        assertTrue("shows " + shown, shown.contains("星河少年周边抱枕"));
    }

    /** The gifts screen's address button, then add: a filled-in address is saved on the server and listed. */
    @Test
    public void addressAddedFromGiftsIsSavedAndListed() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity gifts = screens.open(R.id.awardsBar, MyAwardActivity.class);
        // The first child of the menu layout is the view the test taps to get to the address
        // manager; host.run is then given a limit of 8000 to reach MyAddressManagerActivity.
        Tap.tap(((android.view.ViewGroup) ((MyAwardActivity) gifts).getMenuLayout()).getChildAt(0));
        List<Activity> seen = screens.host.run(gifts, 8000, MyAddressManagerActivity.class, null);
        Activity manager = seen.get(seen.size() - 1);
        assertTrue("reached " + manager, manager instanceof MyAddressManagerActivity);
        // The add button is tapped only once it reports isShown, so the tap lands on a view the
        // manager screen has made visible.
        StandIns.waitFor(screens.host, 10000, () -> manager.findViewById(R.id.addressManager_add).isShown());
        Tap.tap(manager.findViewById(R.id.addressManager_add));
        seen = screens.host.run(manager, 8000, MyAddressEditActivity.class, null);
        Activity edit = seen.get(seen.size() - 1);
        assertTrue("reached " + edit, edit instanceof MyAddressEditActivity);
        ((android.widget.EditText) edit.findViewById(R.id.addressEdit_name)).setText("王小明");
        ((android.widget.EditText) edit.findViewById(R.id.addressEdit_address)).setText("北京市东城区星河路12号3单元");
        ((android.widget.EditText) edit.findViewById(R.id.addressEdit_postCode)).setText("100010");
        ((android.widget.EditText) edit.findViewById(R.id.addressEdit_phone)).setText("13800138000");
        ((android.widget.EditText) edit.findViewById(R.id.addressEdit_IdCard)).setText("110101900101123");
        // Saving is judged done when the edit screen is finishing; the server count below is taken
        // only after that wait.
        Tap.tap(edit.findViewById(R.id.addressEdit_save));
        StandIns.waitFor(screens.host, 10000, () -> edit.isFinishing());

        // Counts server addresses for user 10001. The assertion needs exactly one, so no save
        // fails it and so does a duplicate save leaving two records.
        int held = 0;
        for (Object item : AppHost.serverData().list("addresses")) {
            if (((com.alibaba.fastjson.JSONObject) item).getIntValue("userId") == 10001) {
                held++;
            }
        }
        assertTrue("addresses held " + held, held == 1 && edit.isFinishing());
        // the next opening of the address list shows it
        Tap.tap(((android.view.ViewGroup) ((MyAwardActivity) gifts).getMenuLayout()).getChildAt(0));
        // Opening the address list a second time must give a new activity (again != manager), so
        // the saved name has to come from a fresh load and not from the first manager screen.
        seen = screens.host.run(gifts, 8000, MyAddressManagerActivity.class, null);
        Activity again = seen.get(seen.size() - 1);
        // Matching on the list's toString finds the name even inside a longer text entry, whereas
        // List.contains would need a whole-entry match.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(again).toString().contains("王小明"));
        assertTrue("listed " + AppHost.texts(again), again != manager && AppHost.texts(again).toString().contains("王小明"));
    }

    /** A user with an address taps 领取 on the physical prize and confirms the address dialog: the server's prize is received to that address and listed under the received tab. */
    @Test
    public void physicalPrizeReceivedToTheUsersAddress() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        // The seeded record stores name, mobile and address encrypted with the user key, while the
        // dialog assertion expects the plain address text.
        String key = com.brinevik.encryptlib.EncryptManager.getUserKey();
        // The addressId is the string "7" here, and the prize record's addressId is compared
        // against the same string "7" after receiving.
        AppHost.serverData().list("addresses").add(com.alibaba.fastjson.JSONObject.parseObject("{\"addressId\": \"7\", \"userId\": 10001, \"isDefault\": 1}")
                .fluentPut("name", com.brinevik.core.security.AESUtils.encrypt(key, "王小明"))
                .fluentPut("mobile", com.brinevik.core.security.AESUtils.encrypt(key, "13800138000"))
                .fluentPut("address", com.brinevik.core.security.AESUtils.encrypt(key, "北京市东城区星河路12号")));
        Activity gifts = screens.open(R.id.awardsBar, MyAwardActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> com.melvenia.android.ScreenTexts.find(gifts, "星河少年周边抱枕") != null);
        android.view.View row = com.melvenia.android.ScreenTexts.find(gifts, "星河少年周边抱枕");
        // Climbs from the prize-name view through its parents until one holds a receive button;
        // that ancestor is used as the prize's row.
        while (row.findViewById(R.id.txtPrizeReceiveBtn) == null) {
            row = (android.view.View) row.getParent();
        }
        Tap.tap(row.findViewById(R.id.txtPrizeReceiveBtn));
        // Waits until the most recent dialog is an AlertDialog before casting it and reading its
        // addr view.
        StandIns.waitFor(screens.host, 10000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("dialog shows the address", ((android.widget.TextView) dialog.findViewById(R.id.addr)).getText().toString().equals("北京市东城区星河路12号"));
        Tap.tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Waits until prize pz1 in the server data has receiveStatus 4, the value the assertion
        // below checks together with the seeded address id.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.serverData().list("prizes").stream().anyMatch(item ->
                "pz1".equals(((com.alibaba.fastjson.JSONObject) item).getString("prizeId")) && ((com.alibaba.fastjson.JSONObject) item).getIntValue("receiveStatus") == 4));

        // The loop does not stop at a match, so if several records had prizeId pz1, the last one
        // would be checked.
        com.alibaba.fastjson.JSONObject prize = null;
        for (Object item : AppHost.serverData().list("prizes")) {
            if ("pz1".equals(((com.alibaba.fastjson.JSONObject) item).getString("prizeId"))) {
                prize = (com.alibaba.fastjson.JSONObject) item;
            }
        }
        assertTrue("held " + prize, prize.getIntValue("receiveStatus") == 4 && "7".equals(prize.getString("addressId")));
        // the received tab opened: each loaded tab's shown list (tab index: name button)
        Tap.tap(((android.view.ViewGroup) ((android.view.ViewGroup) gifts.findViewById(R.id.myaward_tabLayout)).getChildAt(0)).getChildAt(1));
        // Both parts must hold: the prize is listed with its detail button in the tab whose
        // awardTabIndex is 2, and it is no longer listed with its receive button in tab 1.
        StandIns.waitFor(screens.host, 10000, () -> listed(gifts).contains("2: 星河少年周边抱枕 查看详情")
                && !listed(gifts).contains("1: 星河少年周边抱枕 领取"));
        List<String> listed = listed(gifts);
        assertTrue("listed " + listed, listed.contains("2: 星河少年周边抱枕 查看详情") && !listed.contains("1: 星河少年周边抱枕 领取"));
    }

    /** Each loaded tab's shown list (tab index: name button). */
    private static List<String> listed(Activity gifts) {
        List<String> listed = new java.util.ArrayList<String>();
        // Walks every fragment the support fragment manager holds, so all loaded tabs are read and
        // not only the one shown.
        for (android.support.v4.app.Fragment tab : ((android.support.v4.app.FragmentActivity) gifts).getSupportFragmentManager().getFragments()) {
            // Only MyAwardListFragment tabs are read; any other fragment yields null and is
            // skipped.
            android.view.View list = tab instanceof MyAwardListFragment ? tab.getView().findViewById(R.id.myAwardCanReceiveListView) : null;
            // an emptied tab shows its no-data view over the rows
            if (list != null && tab.getView().findViewById(R.id.award_stub_no_data).getVisibility() != android.view.View.VISIBLE) {
                // A tab with no adapter yet adds nothing, because the loop condition checks rows
                // for null before counting.
                android.widget.ListAdapter rows = ((android.widget.ListView) list).getAdapter();
                for (int i = 0; rows != null && i < rows.getCount(); i++) {
                    com.brinevik.cmdm.entity.my.award.PrizeInfo shown = (com.brinevik.cmdm.entity.my.award.PrizeInfo) rows.getItem(i);
                    // Each row becomes "tabIndex: name buttonText"; for example, a prize in the
                    // tab with awardTabIndex 2 and button 查看详情 gives "2: <prize name> 查看详情".
                    listed.add(tab.getArguments().getInt("awardTabIndex") + ": " + shown.getPrizeName() + " " + shown.getButtonTxt());
                }
            }
        }
        return listed;
    }

    /** The received tab's "view detail" button opens the prize's detail with the server's prize. */
    @Test
    public void receivedPrizeOpensItsDetail() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity gifts = screens.open(R.id.awardsBar, MyAwardActivity.class);
        // Taps the same tab button as the receive test (child 1 of the tab strip) before looking
        // for the received prize.
        Tap.tap(((android.view.ViewGroup) ((android.view.ViewGroup) gifts.findViewById(R.id.myaward_tabLayout)).getChildAt(0)).getChildAt(1));
        // The wait needs the badge prize's text both to exist and to have a visible rectangle on
        // screen, so a row that is present but off screen or hidden does not satisfy it.
        StandIns.waitFor(screens.host, 10000, () -> com.melvenia.android.ScreenTexts.find(gifts, "星河少年限定徽章") != null
                && com.melvenia.android.ScreenTexts.find(gifts, "星河少年限定徽章").getGlobalVisibleRect(new android.graphics.Rect()));
        android.view.View row = com.melvenia.android.ScreenTexts.find(gifts, "星河少年限定徽章");
        // The row is found the same way as in the receive test: by climbing to the nearest
        // ancestor holding the prize button.
        while (row.findViewById(R.id.txtPrizeReceiveBtn) == null) {
            row = (android.view.View) row.getParent();
        }
        Tap.tap(row.findViewById(R.id.txtPrizeReceiveBtn));
        List<Activity> seen = screens.host.run(gifts, 8000, MyAwardDetailActivity.class, null);
        Activity detail = seen.get(seen.size() - 1);
        assertTrue("reached " + detail, detail instanceof MyAwardDetailActivity);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(detail).toString().contains("2017-05-20"));
        String shown = AppHost.texts(detail).toString();
        // The detail screen must show the prize name, the 评论抽奖 text and the 2017-05-20 date that
        // the wait above looked for.
        assertTrue("shows " + shown, shown.contains("星河少年限定徽章") && shown.contains("评论抽奖") && shown.contains("2017-05-20"));
    }
}
