package com.brinevik.cmdm.ui.contest;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The contest screens, opened as FindFragment, ContestListFragment and ContestIntroduceFragment open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContestScreensTest {

    private static List<String> shown(Screens screens, Runnable tap, Class<? extends Activity> type) {
        Activity screen = screens.reach(tap, type);
        assertTrue("reached " + screen, type.isInstance(screen));
        screens.host.settle(1500);
        return AppHost.texts(screen);
    }

    @Test
    public void contestListShowsItsRowsAndOpensTheTappedContest() {
        final Screens screens = new Screens();
        // As FindFragment's contest entry opens it.
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                screens.tapped.startActivity(new Intent(screens.tapped, ContestListActivity.class));
            }
        }, ContestListActivity.class);
        assertTrue("reached " + screen, screen instanceof ContestListActivity);
        screens.host.settle(1500);
        // The current tab lists the running contest (one of the two in the data) as its cover.
        ListView current = firstList(screen.getWindow().getDecorView());
        assertEquals(1, current.getAdapter().getCount());
        Tap.tap(current.getChildAt(0));
        List<Activity> seen = screens.host.run(screen, 10000, ContestDetailActivity.class, null);
        List<String> shown = AppHost.texts(seen.get(seen.size() - 1));
        assertTrue("shows " + shown, shown.contains("星河少年同人画大赛"));

        // The ended tab shows the other page, which lists the other one; back closes the list.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.contest_tabLayout)).getChildAt(0);
        Tap.tap(tabs.getChildAt(1));
        ViewPager pages = (ViewPager) screen.findViewById(R.id.contest_viewPager);
        assertEquals(1, pages.getCurrentItem());
        View currentPage = current;
        while (currentPage.getParent() != pages) {
            currentPage = (View) currentPage.getParent();
        }
        ListView ended = firstList(pages.getChildAt(pages.getChildAt(0) == currentPage ? 1 : 0));
        assertEquals(1, ended.getAdapter().getCount());
        Tap.tap(screen.findViewById(R.id.contest_back));
        assertTrue(screen.isFinishing());
    }

    private static ListView firstList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void contestOpusListsTheThemeWorks() {
        final Screens screens = new Screens();
        List<String> shown = shown(screens, new Runnable() {
            public void run() {
                ContestOpusActivity.start(screens.tapped, "参赛作品", "c1");
            }
        }, ContestOpusActivity.class);
        assertTrue("shows " + shown, shown.contains("星河少年") && shown.contains("猫咖日常"));
    }
}
