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
import com.brinevik.cmdm.module.StandIns;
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

    private static List<String> shown(Screens screens, Runnable tap, Class<? extends Activity> type,
                                      final String loaded) throws Exception {
        final Activity screen = screens.reach(tap, type);
        assertTrue("reached " + screen, type.isInstance(screen));
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains(loaded));
        return AppHost.texts(screen);
    }

    @Test
    public void contestListShowsItsRowsAndOpensTheTappedContest() throws Exception {
        final Screens screens = new Screens();
        // As FindFragment's contest entry opens it.
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                screens.tapped.startActivity(new Intent(screens.tapped, ContestListActivity.class));
            }
        }, ContestListActivity.class);
        assertTrue("reached " + screen, screen instanceof ContestListActivity);
        // The current tab lists the running contest (one of the two in the data) as its cover.
        final View decor = screen.getWindow().getDecorView();
        StandIns.waitFor(screens.host, 10000, () -> firstList(decor) != null && firstList(decor).getChildCount() > 0);
        ListView current = firstList(decor);
        assertEquals(1, current.getAdapter().getCount());
        Tap.tap(current.getChildAt(0));
        List<Activity> seen = screens.host.run(screen, 10000, ContestDetailActivity.class, null);
        final Activity detail = seen.get(seen.size() - 1);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(detail).contains("星河少年同人画大赛"));
        List<String> shown = AppHost.texts(detail);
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
        final View endedPage = pages.getChildAt(pages.getChildAt(0) == currentPage ? 1 : 0);
        // that page loads its list from the server after the tap: wait until it shows
        StandIns.waitFor(screens.host, 10000, () -> firstList(endedPage) != null && firstList(endedPage).getChildCount() > 0);
        ListView ended = firstList(endedPage);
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
    public void contestOpusListsTheThemeWorks() throws Exception {
        final Screens screens = new Screens();
        List<String> shown = shown(screens, new Runnable() {
            public void run() {
                ContestOpusActivity.start(screens.tapped, "参赛作品", "c1");
            }
        }, ContestOpusActivity.class, "猫咖日常");
        assertTrue("shows " + shown, shown.contains("星河少年") && shown.contains("猫咖日常"));
    }
}
