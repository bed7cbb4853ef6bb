package com.brinevik.cmdm.ui.my.userinfomation;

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

/** The profile screen shows the server's user, and a nickname edit changes the server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserInformationTest {

    @Test
    public void nicknameEditIsShownOnTheNextRead() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity info = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openUserInformation(screens.tapped);
            }
        }, UserInformationActivity.class);
        List<String> shown = AppHost.texts(info);
        assertTrue("shows " + shown, shown.contains("漫迷小明") && shown.contains("爱看漫画"));

        info.findViewById(R.id.nicknameLayout).performClick();
        Activity edit = screens.host.run(info, 5000, ChangeNicknameActivity.class, null).get(1);
        ((android.widget.EditText) edit.findViewById(R.id.nicknameEditText)).setText("新昵称阿明");
        edit.findViewById(R.id.comfirmButton).performClick();
        screens.host.settle(1500);

        Activity again = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openUserInformation(screens.tapped);
            }
        }, UserInformationActivity.class);
        assertTrue("shows " + AppHost.texts(again), AppHost.texts(again).contains("新昵称阿明"));
    }

    @Test
    public void signatureEditIsSavedOnServerAndShownOnTheNextRead() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity info = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openUserInformation(screens.tapped);
            }
        }, UserInformationActivity.class);
        info.findViewById(R.id.signatureLayout).performClick();
        List<Activity> seen = screens.host.run(info, 5000, ChangeSignatureActivity.class, null);
        Activity edit = seen.get(seen.size() - 1);
        assertTrue("reached " + edit, edit instanceof ChangeSignatureActivity);
        assertTrue("shows " + AppHost.texts(edit), AppHost.texts(edit).contains("爱看漫画"));
        ((android.widget.EditText) edit.findViewById(R.id.signatureEditText)).setText("周末追番");
        edit.findViewById(R.id.comfirmButton).performClick();
        screens.host.settle(1500);
        assertTrue("closed", edit.isFinishing());
        String saved = null;
        for (Object item : AppHost.serverData().list("users")) {
            if (((com.alibaba.fastjson.JSONObject) item).getIntValue("userId") == 10001) {
                saved = ((com.alibaba.fastjson.JSONObject) item).getString("signature");
            }
        }
        assertTrue("server " + saved, "周末追番".equals(saved));

        Activity again = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openUserInformation(screens.tapped);
            }
        }, UserInformationActivity.class);
        assertTrue("shows " + AppHost.texts(again), AppHost.texts(again).contains("周末追番"));
    }
    @Test
    public void sexChosenInTheDialogIsSavedOnServerAndShownOnTheNextRead() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity info = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openUserInformation(screens.tapped);
            }
        }, UserInformationActivity.class);
        assertTrue("shows " + AppHost.texts(info), AppHost.texts(info).contains("男"));
        info.findViewById(R.id.sexLayout).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("dialog " + dialog, dialog instanceof SexSelectDialog && dialog.isShowing());
        dialog.findViewById(R.id.womanTextView).performClick();
        screens.host.settle(1500);
        assertTrue("closed", !dialog.isShowing());
        int saved = -1;
        for (Object item : AppHost.serverData().list("users")) {
            if (((com.alibaba.fastjson.JSONObject) item).getIntValue("userId") == 10001) {
                saved = ((com.alibaba.fastjson.JSONObject) item).getIntValue("sex");
            }
        }
        assertTrue("server " + saved, saved == 2);

        Activity again = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openUserInformation(screens.tapped);
            }
        }, UserInformationActivity.class);
        List<String> shown = AppHost.texts(again);
        assertTrue("shows " + shown, shown.contains("女") && !shown.contains("男"));
    }
}
