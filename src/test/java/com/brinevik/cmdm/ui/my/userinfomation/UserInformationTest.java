/*
 * Opens the profile screen from the My tab's edit button and checks three edits end to end:
 * nickname and signature through their own editor screens, and sex through a choice dialog. Each
 * test waits for the server's data to change and the editor to close. It then opens the profile
 * screen afresh to see the new value read back.
 */
package com.brinevik.cmdm.ui.my.userinfomation;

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

/** The profile screen (the My tab's edit button) shows the server's user; its rows' edits change the server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserInformationTest {

    @Test
    public void nicknameEditIsShownOnTheNextRead() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity info = screens.open(R.id.editImg, UserInformationActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(info).contains("爱看漫画"));
        List<String> shown = AppHost.texts(info);
        assertTrue("shows " + shown, shown.contains("漫迷小明") && shown.contains("爱看漫画"));

        // The editor is the screen reached by tapping the nickname row; its field is filled
        // directly, not typed.
        Activity edit = screens.follow(info, info.findViewById(R.id.nicknameLayout), ChangeNicknameActivity.class);
        ((android.widget.EditText) edit.findViewById(R.id.nicknameEditText)).setText("新昵称阿明");
        Tap.tap(edit.findViewById(R.id.comfirmButton));
        // the app keeps the new name when the answer reaches the editor, which then closes
        StandIns.waitFor(screens.host, 10000, () -> AppHost.serverData().list("users").toJSONString().contains("新昵称阿明")
                && edit.isFinishing());

        // The second profile screen is a new activity, so it shows the name only if the data it
        // loads carries the edit.
        Activity again = screens.open(R.id.editImg, UserInformationActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(again).contains("新昵称阿明"));
        assertTrue("shows " + AppHost.texts(again), AppHost.texts(again).contains("新昵称阿明"));
    }

    @Test
    public void signatureEditIsSavedOnServerAndShownOnTheNextRead() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity info = screens.open(R.id.editImg, UserInformationActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(info).contains("爱看漫画"));
        Activity edit = screens.follow(info, info.findViewById(R.id.signatureLayout), ChangeSignatureActivity.class);
        // The editor starts with the current signature filled in.
        assertTrue("shows " + AppHost.texts(edit), AppHost.texts(edit).contains("爱看漫画"));
        ((android.widget.EditText) edit.findViewById(R.id.signatureEditText)).setText("周末追番");
        Tap.tap(edit.findViewById(R.id.comfirmButton));
        // Only the editor's closing is awaited; the server is read afterwards, so the save must
        // have landed by the time the editor finished.
        StandIns.waitFor(screens.host, 10000, () -> edit.isFinishing());
        assertTrue("closed", edit.isFinishing());
        // Looks up the stored signature by userId 10001; if no row matches, saved stays null and
        // the check below fails.
        String saved = null;
        for (Object item : AppHost.serverData().list("users")) {
            if (((com.alibaba.fastjson.JSONObject) item).getIntValue("userId") == 10001) {
                saved = ((com.alibaba.fastjson.JSONObject) item).getString("signature");
            }
        }
        assertTrue("server " + saved, "周末追番".equals(saved));

        Activity again = screens.open(R.id.editImg, UserInformationActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(again).contains("周末追番"));
        assertTrue("shows " + AppHost.texts(again), AppHost.texts(again).contains("周末追番"));
    }
    @Test
    public void sexChosenInTheDialogIsSavedOnServerAndShownOnTheNextRead() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity info = screens.open(R.id.editImg, UserInformationActivity.class);
        // Waits for the current sex to be shown before the dialog is opened.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(info).contains("男"));
        assertTrue("shows " + AppHost.texts(info), AppHost.texts(info).contains("男"));
        Tap.tap(info.findViewById(R.id.sexLayout));
        // The dialog is read right after the tap with no wait, so the tap must show it at once.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("dialog " + dialog, dialog instanceof SexSelectDialog && dialog.isShowing());
        Tap.tap(dialog.findViewById(R.id.womanTextView));
        // The server must hold sex 2 for userId 10001, the value the woman choice is expected to
        // store, and the dialog must have closed.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.serverData().list("users").stream().anyMatch(user ->
                ((com.alibaba.fastjson.JSONObject) user).getIntValue("userId") == 10001 && ((com.alibaba.fastjson.JSONObject) user).getIntValue("sex") == 2)
                && !dialog.isShowing());
        assertTrue("closed", !dialog.isShowing());
        // Starts at -1 so that a missing row cannot pass the check for 2.
        int saved = -1;
        for (Object item : AppHost.serverData().list("users")) {
            if (((com.alibaba.fastjson.JSONObject) item).getIntValue("userId") == 10001) {
                saved = ((com.alibaba.fastjson.JSONObject) item).getIntValue("sex");
            }
        }
        assertTrue("server " + saved, saved == 2);
        // the app keeps the new sex when the answer reaches the first screen, which then shows it
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(info).contains("女"));
        assertTrue("shows " + AppHost.texts(info), AppHost.texts(info).contains("女"));

        Activity again = screens.open(R.id.editImg, UserInformationActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(again).contains("女"));
        List<String> shown = AppHost.texts(again);
        // Checking that the old value is gone rules out a screen that shows both.
        assertTrue("shows " + shown, shown.contains("女") && !shown.contains("男"));
    }
}
