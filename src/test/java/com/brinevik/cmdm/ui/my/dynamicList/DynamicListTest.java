package com.brinevik.cmdm.ui.my.dynamicList;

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

/** The circle dynamic feed, as the user centre opens it for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DynamicListTest {

    @Test
    public void dynamicListShowsTopicsOfFollowedUsersAndCircles() {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity screen = screens.open(R.id.situationBar, DynamicListActivity.class);
        List<String> shown = AppHost.texts(screen);
        for (int wait = 0; wait < 10 && !shown.contains("第3话太燃了"); wait++) {
            screens.host.settle(300);
            shown = AppHost.texts(screen);
        }
        // Topics of the users the signed-in user follows and of the circles joined, newest first, with their circles.
        assertTrue("shows " + shown, shown.contains("画师阿青") && shown.contains("第3话太燃了")
                && shown.contains("星河少年同好会"));
        AppHost.assertNoCrash();
    }
}
