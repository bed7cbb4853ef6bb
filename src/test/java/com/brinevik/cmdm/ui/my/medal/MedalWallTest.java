/*
 * Opens the medal wall from the signed-in My tab and waits on the shared host until the expected
 * medal names appear among the screen's texts. It then checks both the activity type and the
 * names. The second test taps the grid's first cell and follows what it starts to the detail
 * screen, where it waits for the server's description.
 */
package com.brinevik.cmdm.ui.my.medal;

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

/** Reached from the user centre as the program reaches it, the screen shows the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MedalWallTest {

    @Test
    public void medalWallShowsMedals() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity screen = screens.open(R.id.medalWall, MedalWallActivity.class);
        // The medal names load after the screen opens, so the wait comes first. List.contains on
        // the texts needs an exact entry, not a substring.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("评论达人"));
        // The texts are read again after the wait, so a failure message lists what was on screen
        // when the check ran.
        List<String> shown = AppHost.texts(screen);
        assertTrue("reached " + screen, screen instanceof MedalWallActivity);
        assertTrue("shows " + shown, shown.contains("签到之星") && shown.contains("评论达人"));
    }

    /** A medal tapped on the wall opens its detail with the server's description. */
    @Test
    public void tappedMedalOpensItsDetail() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity wall = screens.open(R.id.medalWall, MedalWallActivity.class);
        android.widget.GridView grid = (android.widget.GridView) wall.findViewById(R.id.medalWall_gridView);
        // Until the adapter has made a child, there is no cell at position 0 to tap.
        StandIns.waitFor(screens.host, 10000, () -> grid.getChildCount() > 0);
        Tap.item(grid, 0);
        // The screen reached is taken as the last activity in the list run returns; an empty list
        // would make get throw.
        List<Activity> seen = screens.host.run(wall, 8000, MedalDetailActivity.class, null);
        Activity detail = seen.get(seen.size() - 1);
        assertTrue("reached " + detail, detail instanceof MedalDetailActivity);
        // The description arrives after the detail screen opens, so its text gets a wait of its
        // own.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(detail).contains("累计签到7天"));
        List<String> shown = AppHost.texts(detail);
        assertTrue("shows " + shown, shown.contains("累计签到7天"));
    }
}
