/*
 * Opens the growth screen from the My tab and finds the row in its list that carries the
 * level-titles entry text. It taps that row and checks that the level list screen opens and shows
 * level names and a threshold taken from the server's data.
 */
package com.brinevik.cmdm.ui.my.usergrowth;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The growth screen's level-titles row opens LevelRankDescActivity, which lists the server's levels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LevelRankDescTest {

    @Test
    public void levelTitlesRowListsServerLevels() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity growth = screens.open(R.id.ll_my_level, UserGrowthMainActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(growth).contains(growth.getString(R.string.level_rank_desc_entry)));
        RecyclerView list = (RecyclerView) growth.findViewById(R.id.recyclerView);
        View row = null;
        // Only rows laid out at the moment are children of the RecyclerView, so the entry must be
        // among those; the loop stops at the first child whose views contain the text.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, growth.getString(R.string.level_rank_desc_entry), View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                row = list.getChildAt(i);
            }
        }
        assertTrue("rows shown: " + list.getChildCount(), row != null);
        Tap.tap(row);
        // The last activity in the returned list is taken as the one the tap reached; the
        // instanceof check below confirms it.
        List<Activity> seen = screens.host.run(growth, 8000, LevelRankDescActivity.class, null);
        Activity levels = seen.get(seen.size() - 1);
        // The levels arrive after the screen opens, so the test waits for one of them before
        // reading the texts.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(levels).contains("资深漫迷"));
        List<String> shown = AppHost.texts(levels);
        assertTrue("reached " + levels, levels instanceof LevelRankDescActivity);
        assertTrue("shows " + shown, shown.contains("资深漫迷") && shown.contains("渐入佳境") && shown.contains("2000"));
    }
}
