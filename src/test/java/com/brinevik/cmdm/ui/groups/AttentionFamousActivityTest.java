package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * The followed famous users, started from the manifest (nothing in the program starts it) by a
 * signed-in user: it lists the users the server stand-in has them following.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttentionFamousActivityTest {

    @Test
    public void listsTheFollowedUsers() {
        UserCenterScreens screens = new UserCenterScreens();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), AttentionFamousActivity.class.getName());
        Activity screen = screens.host.start(intent);
        String shown = "";
        for (int i = 0; i < 30 && !shown.contains("官方小编"); i++) {
            screens.host.settle(100);
            shown = AppHost.texts(screen).toString();
        }
        assertTrue(shown, shown.contains("官方小编") && shown.contains("画师阿青"));
        AppHost.assertNoCrash();
    }
}
