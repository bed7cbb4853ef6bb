/*
 * Checks that MyFanFocusActivity, reached through the navigator's openFanFocus with the screens'
 * tapped view, shows a followed user's name from the server data. Unlike the award tests, it
 * builds UserCenterScreens directly and hands reach a Runnable that does the opening, together
 * with the activity class expected. The name is awaited before the texts are read and asserted.
 */
package com.brinevik.cmdm.ui.my.group;

import android.app.Activity;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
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
public class MyFanFocusTest {

    @Test
    public void friendsListShowsFollowed() throws Exception {
        // Declared final because the anonymous Runnable below reads screens.navigator and
        // screens.tapped.
        final UserCenterScreens screens = new UserCenterScreens();
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openFanFocus(screens.tapped);
            }
        }, MyFanFocusActivity.class);
        // Waits on the followed user's name, so the text assertion runs after the list has had a
        // chance to load.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("画师阿青"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("reached " + screen, screen instanceof MyFanFocusActivity);
        assertTrue("shows " + shown, shown.contains("画师阿青"));
    }
}
