/*
 * Opens the task screen from the My tab and checks that it lists the daily sign-in and another
 * task, with a sign-in count of zero. It then taps the sign-in button and checks that the server
 * gains one sign-in record and the screen shows a count of one and a signed-in button.
 */
package com.brinevik.cmdm.ui.my.usergrowth;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reached from the user centre as the program reaches it, the task screen lists the server's tasks and signs the day in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyTaskTest {

    @Test
    public void taskListShowsTasksAndSigningInIsSaved() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity screen = screens.open(R.id.taskBar, MyTaskActivity.class);
        // Both texts come from the server's answer, so the wait covers the count and the task list
        // alike.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("已累计签到0天") && AppHost.texts(screen).contains("分享作品"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("reached " + screen, screen instanceof MyTaskActivity);
        assertTrue("shows " + shown, shown.contains("每日签到") && shown.contains("分享作品"));
        assertTrue("shows " + shown, shown.contains("已累计签到0天"));

        // the day's sign-in: the server records it, the count and the button follow
        int before = AppHost.serverData().list("signIns").size();
        Tap.tap(screen.findViewById(R.id.btn_sign_in));
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("已累计签到1天") && AppHost.texts(screen).contains("已签到"));
        // With n records before the tap there must be exactly n + 1 after it, so a doubled request
        // fails here.
        assertEquals(before + 1, AppHost.serverData().list("signIns").size());
        shown = AppHost.texts(screen);
        assertTrue("shows " + shown, shown.contains("已累计签到1天") && shown.contains("已签到"));
    }
}
