package com.brinevik.cmdm.ui.my.usergrowth;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.LevelUpgradeWithBoxDialog;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.OpenBoxResultDialog;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.GiftDialog;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.TaskCompleteDialog;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.TitleIconDialog;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The growth popups: a request that earns something (here the day's sign-in on the task screen)
 * comes back with the server's popup list, and UserGrowthDialogActivity shows the task-done popup
 * with the task's prizes; a sign-in that reaches a new level also brings the level-up popup, whose
 * box is opened at the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserGrowthDialogTest {

    @Test
    public void signInShowsTaskDonePopupWithPrize() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity tasks = screens.open(R.id.taskBar, MyTaskActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(tasks).contains("已累计签到0天"));
        Tap.tap(tasks.findViewById(R.id.btn_sign_in));
        List<Activity> seen = screens.host.run(tasks, 8000, UserGrowthDialogActivity.class, null);
        Activity popups = seen.get(seen.size() - 1);
        assertTrue("reached " + popups, popups instanceof UserGrowthDialogActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("shown " + dialog, dialog instanceof TaskCompleteDialog && dialog.isShowing());
        assertEquals("完成任务：每日签到", ((TextView) dialog.findViewById(R.id.title_textview)).getText().toString());
        assertEquals("经验" + popups.getString(R.string.task_prize_count, 5),
                ((TextView) dialog.findViewById(R.id.prize_view)).getText().toString());
    }

    @Test
    public void levelUpPopupOpensItsBoxAtServer() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        twoExperienceShortOfLevel2();
        // the popups follow each other 5 s apart: task done, then the level-up with its box
        Dialog levelUp = signInPopup(screens, LevelUpgradeWithBoxDialog.class);
        assertTrue("no level-up popup", levelUp != null);
        assertEquals("Lv2资深漫迷", ((TextView) levelUp.findViewById(R.id.level_tv)).getText().toString());
        Tap.tap(((ViewGroup) levelUp.findViewById(R.id.buttons_layout)).getChildAt(0));
        StandIns.waitFor(screens.host, 10000, () -> ShadowDialog.getLatestDialog() instanceof OpenBoxResultDialog);
        Dialog opened = ShadowDialog.getLatestDialog();
        assertTrue("shown " + opened, opened instanceof OpenBoxResultDialog && opened.isShowing());
        assertEquals("领取成功", ((TextView) opened.findViewById(R.id.message_tv)).getText().toString());
        JSONObject accepted = (JSONObject) AppHost.serverData().list("ugPrizeAccepts").get(0);
        assertEquals(2, accepted.getIntValue("acceptNum"));
    }

    /** The 7th sign-in earns the stand-in's sign-in gift: the gift popup shows what the server sent. */
    @Test
    public void seventhSignInShowsGiftPopup() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        for (Object user : AppHost.serverData().list("users")) {
            if (SignIn.USER.equals(((JSONObject) user).getString("account"))) {
                for (int day = 1; day <= 6; day++) {
                    JSONObject signIn = new JSONObject();
                    signIn.put("userId", ((JSONObject) user).getIntValue("userId"));
                    signIn.put("date", "2026-01-0" + day);
                    AppHost.serverData().list("signIns").add(signIn);
                }
            }
        }
        Dialog gift = signInPopup(screens, GiftDialog.class);
        assertTrue("no gift popup", gift != null);
        assertEquals("签到礼包", ((TextView) gift.findViewById(R.id.title_textview)).getText().toString());
        assertEquals("累计签到7天，送你一份礼包", ((TextView) gift.findViewById(R.id.msg_textview)).getText().toString());
        assertEquals("漫币" + gift.getContext().getString(R.string.task_prize_count, 10),
                ((TextView) gift.findViewById(R.id.prize_view)).getText().toString());
    }

    /** A sign-in that reaches a new level earns that level's title: the title popup shows it. */
    @Test
    public void levelUpSignInShowsNewTitlePopup() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        twoExperienceShortOfLevel2();
        Dialog title = signInPopup(screens, TitleIconDialog.class);
        assertTrue("no title popup", title != null);
        assertEquals("获得新称号", ((TextView) title.findViewById(R.id.title_textview)).getText().toString());
        assertEquals("渐入佳境", ((TextView) title.findViewById(R.id.msg_textview)).getText().toString());
    }

    /** Two experience short of Lv2: the day's sign-in (5) reaches it. */
    static void twoExperienceShortOfLevel2() {
        for (Object user : AppHost.serverData().list("users")) {
            if (SignIn.USER.equals(((JSONObject) user).getString("account"))) {
                ((JSONObject) user).put("experience", 498);
            }
        }
    }

    /**
     * Signs in on the task screen and follows the popups (the program shows them 5 s apart, the
     * clock is moved on a second at a time) until one of the given type has shown.
     */
    private static Dialog signInPopup(UserCenterScreens screens, Class<? extends Dialog> type) throws Exception {
        Activity tasks = screens.open(R.id.taskBar, MyTaskActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(tasks).contains("每日签到"));
        Activity last = tasks;
        Tap.tap(last.findViewById(R.id.btn_sign_in));
        for (int step = 0; step < 20; step++) {
            List<Activity> seen = screens.host.run(last, 500, null, null);
            last = seen.get(seen.size() - 1);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.getClass() == type) {
                    return dialog;
                }
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        return null;
    }
}
