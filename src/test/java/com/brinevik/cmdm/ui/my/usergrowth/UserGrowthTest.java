package com.brinevik.cmdm.ui.my.usergrowth;

import android.app.Activity;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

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
}
