package com.brinevik.cmdm.ui.my.space;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's space: the signed-in user's own (the My tab's name), and another's, started as the community screens start it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpaceScreensTest {

    /** The name on the My tab opens the user's own space; its collection tab lists the user's favourites. */
    @Test
    public void ownSpaceListsTheFavourites() {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity space = screens.open(R.id.userRightLayout, SpaceActivity.class);
        screens.host.settle(1500);
        assertTrue(AppHost.texts(space).toString(), AppHost.texts(space).contains("漫迷小明"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) space.findViewById(R.id.space_tabLayout)).getChildAt(0);
        Tap.tap(tabs.getChildAt(tabs.getChildCount() - 1));
        screens.host.settle(1500);
        List<String> shown = AppHost.texts(space);
        assertTrue(shown.toString(), shown.contains("星河少年"));
    }

    /** Another user's space shows the user; its follow button makes the signed-in user a follower at the server. */
    @Test
    public void followFromAnotherUsersSpace() {
        UserCenterScreens screens = new UserCenterScreens();
        // a user the signed-in user does not follow yet
        AppHost.serverData().list("attentions").removeIf(a -> ((JSONObject) a).getIntValue("userId") == 10001
                && ((JSONObject) a).getIntValue("targetUserId") == 10002);
        SpaceActivity.launch(screens.tapped, "10002");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity space = screens.host.start(intent);
        screens.host.settle(2500);
        assertTrue(AppHost.texts(space).toString(), AppHost.texts(space).contains("画师阿青"));
        Tap.tap(space.findViewById(R.id.space_attention_id));
        screens.host.settle(1500);
        boolean follows = false;
        for (Object item : AppHost.serverData().list("attentions")) {
            JSONObject attention = (JSONObject) item;
            follows |= attention.getIntValue("userId") == 10001 && attention.getIntValue("targetUserId") == 10002;
        }
        assertTrue("attentions " + AppHost.serverData().list("attentions"), follows);
    }
}
