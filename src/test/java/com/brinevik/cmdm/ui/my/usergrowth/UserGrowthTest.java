package com.brinevik.cmdm.ui.my.usergrowth;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Reached from the user centre as the program reaches it, the growth screen shows the user's level and what the next one needs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserGrowthTest {

    @Test
    public void growthShowsLevel() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity screen = screens.open(R.id.ll_my_level, UserGrowthMainActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("Lv1初来乍到"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("reached " + screen, screen instanceof UserGrowthMainActivity);
        // the signed-in user's level (120 experience at the start: Lv1, 500 to reach Lv2)
        int experience = 0;
        for (Object user : AppHost.serverData().list("users")) {
            if (SignIn.USER.equals(((com.alibaba.fastjson.JSONObject) user).getString("account"))) {
                experience = ((com.alibaba.fastjson.JSONObject) user).getIntValue("experience");
            }
        }
        assertTrue("shows " + shown, shown.contains("Lv1初来乍到"));
        assertTrue("shows " + shown, shown.contains("距Lv2还需" + (500 - experience) + "经验"));
    }

    /**
     * The growth screen's sign-in task opens the main screen, whose task bar leads to the sign-in:
     * one that reaches Lv2 reloads the growth screen left open, which then shows Lv1 beside the new
     * level and still offers the non-member the VIP guide.
     */
    @Test
    public void signInToLevel2ReloadsTheGrowthScreen() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        UserGrowthDialogTest.twoExperienceShortOfLevel2();
        Activity growth = screens.open(R.id.ll_my_level, UserGrowthMainActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(growth).contains("开通会员经验加速") && AppHost.texts(growth).contains("每日签到"));
        Activity main = screens.follow(growth, (View) ScreenTexts.find(growth, "每日签到").getParent(), MainActivity.class);
        Tap.tap(((ViewGroup) main.findViewById(R.id.fixedIndicatorView)).getChildAt(4));
        screens.host.settle(500);
        Activity tasks = screens.follow(main, main.findViewById(R.id.taskBar).findViewById(R.id.labelLayout), MyTaskActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(tasks).contains("已累计签到0天"));
        Tap.tap(tasks.findViewById(R.id.btn_sign_in));
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(growth).contains("Lv2渐入佳境"));
        screens.host.settle(1000);
        List<String> shown = AppHost.texts(growth);
        assertTrue("shows " + shown, shown.contains("Lv2渐入佳境") && shown.contains("Lv1") && shown.contains("开通会员经验加速"));
    }
}
