/*
 * Opens rank screens through the shared Screens and AppHost harness and checks what they show.
 * reach starts an activity from the screen the harness last tapped, asserts its type and waits for
 * an expected text. findList and rowTexts walk view trees depth-first, one to find the first
 * ListView and the other to join a row's texts. shownList returns the ViewPager page's list only
 * once scrolling has settled on the current page. The tests cover the hub's entry count and its
 * tap to the monthly ticket rank, the play rank's period switch, the rise and award lists, and the
 * ticket rank's combined tab.
 */
package com.brinevik.cmdm.ui.rank;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

/** The rank hub and its four rank lists, opened as FindFragment and RankFragment open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RankScreensTest {

    /**
     * A null loaded skips the wait for text. The waitFor result is not asserted, so a missing text
     * surfaces in the caller's own assertion.
     */
    private static Activity reach(Screens screens, final Class<? extends Activity> type, String loaded) throws Exception {
        final Activity tapped = screens.tapped;
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                tapped.startActivity(new Intent(tapped, type));
            }
        }, type);
        assertTrue("reached " + screen, type.isInstance(screen));
        StandIns.waitFor(screens.host, 10000, () -> loaded == null || AppHost.texts(screen).contains(loaded));
        return screen;
    }

    /**
     * Pre-order depth-first search that returns the first ListView met, which may be the root
     * itself, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rankHubOpensTheTappedRank() throws Exception {
        Screens screens = new Screens();
        Activity hub = reach(screens, RankActivity.class, null);
        ListView list = findList(hub.getWindow().getDecorView());
        // the ranks show as their pictures
        StandIns.waitFor(screens.host, 10000, () -> list.getChildCount() > 0);
        assertEquals(4, list.getAdapter().getCount());
        // The fourth entry of the data is the monthly ticket rank (rankType 0).
        Tap.tap(list.getChildAt(3 - list.getFirstVisiblePosition()));
        // The activities reached after the tap are collected; the last one must be the monthly
        // ticket rank.
        List<Activity> seen = screens.host.run(hub, 10000, MonthlyTicketRankActivity.class, null);
        assertTrue("reached " + seen, seen.get(seen.size() - 1) instanceof MonthlyTicketRankActivity);
    }

    @Test
    public void playRankListsOpusesByClicks() throws Exception {
        final Screens screens = new Screens();
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                OpusPlayRankActivity.start(screens.tapped);
            }
        }, OpusPlayRankActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("5.6万"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shows " + shown, shown.contains("星河少年") && shown.contains("第1名") && shown.contains("5.6万"));
        // The period switch steps from the weekly to the monthly rank, which loads again.
        ImageView period = (ImageView) screen.findViewById(R.id.statPeriodTypeImageView);
        // Kept to compare by reference after the tap, showing the switch swapped its image.
        android.graphics.drawable.Drawable weekly = period.getDrawable();
        Tap.tap(period);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("星河少年"));
        assertTrue(period.getDrawable() != weekly);
        assertTrue(AppHost.texts(screen).contains("星河少年"));
    }

    @Test
    public void riseRankListsOpusesByRise() throws Exception {
        List<String> shown = AppHost.texts(reach(new Screens(), OpusRiseRankActivity.class, "1.1万"));
        assertTrue("shows " + shown, shown.contains("星河少年") && shown.contains("1.1万"));
    }

    @Test
    public void awardRankListsAwardedOpusesAndClosesWithBack() throws Exception {
        Activity screen = reach(new Screens(), AwardRankActivity.class, "第1名");
        List<String> shown = AppHost.texts(screen);
        assertTrue("shows " + shown, shown.contains("第1名"));
        Tap.tap(screen.findViewById(R.id.backImageView));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void monthlyTicketRankListsOpusesByTickets() throws Exception {
        Screens screens = new Screens();
        Activity screen = reach(screens, MonthlyTicketRankActivity.class, "第1名");
        List<String> shown = AppHost.texts(screen);
        assertTrue("shows " + shown, shown.contains("星河少年") && shown.contains("第1名"));
        // 总榜, the third tab, lists the comics and the cartoons together in ticket order
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabLayout)).getChildAt(0);
        // Child 2 of the tab strip's inner group is the third tab.
        Tap.tap(tabs.getChildAt(2));
        ViewPager pages = (ViewPager) screen.findViewById(R.id.viewPager);
        // Waits until the pager has settled on that page and has at least two rows laid out,
        // because the assertions below read children 0 and 1.
        StandIns.waitFor(screens.host, 10000, () -> shownList(pages) != null && shownList(pages).getChildCount() > 1);
        ListView total = shownList(pages);
        assertTrue("总榜 shows " + AppHost.texts(screen), total != null);
        assertEquals(5, total.getAdapter().getCount());
        assertTrue(rowTexts(total.getChildAt(0)).contains("机甲学园"));
        assertTrue(rowTexts(total.getChildAt(1)).contains("星河少年"));
    }

    /** The list of the page the pager shows, once it has scrolled to the current page. */
    private static ListView shownList(ViewPager pages) {
        // The current page sits at item times (width + margin); for item 2, width 720 and margin
        // 0, that is 1440. Any other scrollX means the scroll is still running.
        if (pages.getScrollX() != pages.getCurrentItem() * (pages.getWidth() + pages.getPageMargin())) {
            return null;
        }
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // The page whose left edge equals scrollX is the one in view.
            if (page.getLeft() == pages.getScrollX()) {
                ListView list = findList(page);
                // A list that is not shown counts as absent, so callers keep waiting.
                return list != null && list.isShown() ? list : null;
            }
        }
        return null;
    }

    /**
     * Joins each TextView's text followed by a space, in depth-first order; other views add
     * nothing. Callers match with contains, so partial texts also match.
     */
    private static String rowTexts(View row) {
        if (row instanceof TextView) {
            return ((TextView) row).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                texts.append(rowTexts(((ViewGroup) row).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
