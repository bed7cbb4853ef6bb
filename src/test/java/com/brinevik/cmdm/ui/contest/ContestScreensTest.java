/*
 * Robolectric tests that open the contest screens through the Screens helper, wait for their
 * loaded content, and then check what is shown and where taps lead. One test reads both ViewPager
 * pages of ContestListActivity and one opens ContestOpusActivity. Three open contest c1's
 * ContestDetailActivity to check its division buttons, the introduction's row layout and switching
 * sub-contest. Tests that need more data add entries to AppHost.serverData() before building
 * Screens. The private helpers walk the view tree depth-first and keep only shown views.
 */
package com.brinevik.cmdm.ui.contest;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.contest.view.AutoLineFeedViewGroup;
import com.brinevik.core.utils.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The contest screens, opened as FindFragment, ContestListFragment and ContestIntroduceFragment open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContestScreensTest {

    /**
     * Runs the tap through screens.reach and checks the reached activity's type. It then has
     * StandIns.waitFor poll until the loaded text is among the screen's texts, and reads the texts
     * again, so the returned list is one taken after the wait.
     */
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
        // The list is searched anew on each poll because it may not exist or be shown yet; only
        // once it has a child can row 0 be tapped.
        StandIns.waitFor(screens.host, 10000, () -> firstList(decor) != null && firstList(decor).getChildCount() > 0);
        ListView current = firstList(decor);
        assertEquals(1, current.getAdapter().getCount());
        Tap.tap(current.getChildAt(0));
        // host.run returns the activities seen after the tap; the last one is taken as the opened
        // detail.
        List<Activity> seen = screens.host.run(screen, 10000, ContestDetailActivity.class, null);
        final Activity detail = seen.get(seen.size() - 1);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(detail).contains("星河少年同人画大赛"));
        List<String> shown = AppHost.texts(detail);
        assertTrue("shows " + shown, shown.contains("星河少年同人画大赛"));

        // The ended tab shows the other page, which lists the other one; back closes the list.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.contest_tabLayout)).getChildAt(0);
        // The tab strip's first child holds one view per tab, so index 1 is the second tab and the
        // pager must move to item 1.
        Tap.tap(tabs.getChildAt(1));
        ViewPager pages = (ViewPager) screen.findViewById(R.id.contest_viewPager);
        assertEquals(1, pages.getCurrentItem());
        // A ViewPager's child order need not match its item order, so the page holding the first
        // tab's list is found by climbing from that list to the pager's direct child.
        View currentPage = current;
        while (currentPage.getParent() != pages) {
            currentPage = (View) currentPage.getParent();
        }
        // The ended page is whichever of the two children is not the current one: if child 0 holds
        // the current list, child 1 is taken, and the other way round.
        final View endedPage = pages.getChildAt(pages.getChildAt(0) == currentPage ? 1 : 0);
        // that page loads its list from the server after the tap: wait until it shows
        StandIns.waitFor(screens.host, 10000, () -> firstList(endedPage) != null && firstList(endedPage).getChildCount() > 0);
        ListView ended = firstList(endedPage);
        assertEquals(1, ended.getAdapter().getCount());
        Tap.tap(screen.findViewById(R.id.contest_back));
        assertTrue(screen.isFinishing());
    }

    /**
     * Pre-order search returning the first shown ListView, or null. A ListView that is not shown
     * is still entered like any ViewGroup, so a shown list inside it can be found.
     */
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
        // Starts ContestOpusActivity with title 参赛作品 and id c1 and returns the texts once 猫咖日常
        // shows; the assertion also needs 星河少年 among them.
        List<String> shown = shown(screens, new Runnable() {
            public void run() {
                ContestOpusActivity.start(screens.tapped, "参赛作品", "c1");
            }
        }, ContestOpusActivity.class, "猫咖日常");
        assertTrue("shows " + shown, shown.contains("星河少年") && shown.contains("猫咖日常"));
    }

    /** Opens contest c1's detail as the contest list's row opens it. */
    private static Activity contestDetail(final Screens screens) {
        return screens.reach(new Runnable() {
            public void run() {
                ContestDetailActivity.start(screens.tapped, "c1");
            }
        }, ContestDetailActivity.class);
    }

    /**
     * Collects every shown view of the type in pre-order, root included, and keeps descending into
     * matches, so a match nested in another is listed after it. Results are appended to the list
     * passed in, which is returned.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * The shown TextViews inside each shown AutoLineFeedViewGroup, in tree order; the division
     * test expects exactly two here.
     */
    private static List<TextView> divisionButtons(Activity detail) {
        List<TextView> buttons = new ArrayList<>();
        for (AutoLineFeedViewGroup row : find(detail.getWindow().getDecorView(), AutoLineFeedViewGroup.class, new ArrayList<AutoLineFeedViewGroup>())) {
            buttons.addAll(find(row, TextView.class, new ArrayList<TextView>()));
        }
        return buttons;
    }

    /** Whether the second button's background is another picture than the first one's. */
    private static boolean secondChosen(List<TextView> buttons) {
        // Drawables loaded from the same resource share one ConstantState, so unequal states mean
        // different pictures; any count other than two gives false.
        return buttons.size() == 2 && buttons.get(1).getBackground().getConstantState() != buttons.get(0).getBackground().getConstantState();
    }

    @Test
    public void divisionButtonsShowTheirLabelsWholeAndTheChosenOne() throws Exception {
        // The first contest's first division gets two level-2 sub-divisions, d11 上海 and d12 杭州,
        // before any screen is opened.
        JSONObject division = (JSONObject) ((JSONObject) AppHost.serverData().list("contests").get(0)).getJSONArray("divisions").get(0);
        division.getJSONArray("subContestDList").add(JSONObject.parseObject("{\"contestDId\":\"d11\",\"contestDName\":\"上海\",\"divisionLevel\":\"2\"}"));
        division.getJSONArray("subContestDList").add(JSONObject.parseObject("{\"contestDId\":\"d12\",\"contestDName\":\"杭州\",\"divisionLevel\":\"2\"}"));
        Screens screens = new Screens();
        final Activity detail = contestDetail(screens);
        // The buttons are collected again for the wait and for the tap, since the first collection
        // may be empty until the divisions load.
        StandIns.waitFor(screens.host, 10000, () -> divisionButtons(detail).size() == 2);
        Tap.tap(divisionButtons(detail).get(1));
        StandIns.waitFor(screens.host, 10000, () -> secondChosen(divisionButtons(detail)));
        List<TextView> buttons = divisionButtons(detail);
        assertEquals("杭州", buttons.get(1).getText().toString());
        assertTrue(secondChosen(buttons));
        // Checked for each button: top padding 10 plus a 40 px text layout inside a 50 px button
        // passes, while 10 + 48 inside 50 fails, as does negative padding.
        for (TextView button : buttons) {
            // the label's lines lie inside the cell
            assertTrue(button.getText() + " " + button.getTotalPaddingTop() + "+" + button.getLayout().getHeight() + " in " + button.getHeight(),
                    button.getTotalPaddingTop() >= 0 && button.getTotalPaddingTop() + button.getLayout().getHeight() <= button.getHeight());
        }
    }

    @Test
    public void introduceShowsItsPictureThenTheDescriptionAndTheWorks() throws Exception {
        Screens screens = new Screens();
        final Activity detail = contestDetail(screens);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(detail).contains("画师阿青"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.group_detail_tabs)).getChildAt(0);
        Tap.tap(tabs.getChildAt(1));
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(detail).contains("参赛作品"));
        RecyclerView rows = null;
        for (RecyclerView list : find(detail.getWindow().getDecorView(), RecyclerView.class, new ArrayList<RecyclerView>())) {
            if (list.getId() == R.id.recycle_view) {
                rows = list;
            }
        }
        // the picture's row, the description's and the works' show on the first screen
        assertEquals(3, rows.getChildCount());
        ImageView picture = (ImageView) rows.getChildAt(0).findViewById(R.id.image_view);
        // At w360dp xhdpi the screen is 720 px wide and 12 dp is 24 px, so the picture must be 720
        // - 48 = 672 px wide and 672 * 300 / 720 = 280 px high.
        int width = detail.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(detail, 12) * 2;
        assertEquals(width, picture.getWidth());
        assertEquals(width * 300 / 720, picture.getHeight());
        assertEquals(rows.getChildAt(0).getHeight(), picture.getHeight());
        // The third row's top inside the list's height puts the works row on the first screen.
        assertTrue(rows.getChildAt(2).getTop() < rows.getHeight());
        assertTrue(AppHost.texts(detail).contains("以星河少年为主题创作同人画，票数最高者获胜。"));
    }

    @Test
    public void subContestListsItsOwnPlayers() throws Exception {
        JSONObject contest = (JSONObject) AppHost.serverData().list("contests").get(0);
        // Adds sub-contest c1b and one player in it (playerId 2, user 10003, division d1, 12
        // ballots, no works), so each of the two sub-contests has one player.
        contest.getJSONArray("subContestList").add(JSONObject.parseObject("{\"contestId\":\"c1b\",\"contestName\":\"星河少年第二季\"}"));
        AppHost.serverData().list("players").add(JSONObject.parseObject("{\"playerId\":2,\"contestId\":\"c1b\",\"contestDId\":\"d1\","
                + "\"userId\":10003,\"ballots\":12,\"joinOpusList\":[]}"));
        Screens screens = new Screens();
        final Activity detail = contestDetail(screens);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(detail).contains("画师阿青"));
        assertTrue(!AppHost.texts(detail).contains("官方小编"));
        // The last shown TextView whose text is the added sub-contest's name becomes the tap
        // target.
        TextView second = null;
        for (TextView text : find(detail.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            if ("星河少年第二季".equals(text.getText().toString())) {
                second = text;
            }
        }
        Tap.tap(second);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(detail).contains("官方小编"));
        List<String> shown = AppHost.texts(detail);
        assertTrue("shows " + shown, shown.contains("官方小编") && !shown.contains("画师阿青"));
        // the header counts the players the pages list: one in each sub-contest
        assertEquals("2位选手", ((TextView) detail.findViewById(R.id.contest_player_count_text_view)).getText().toString());
    }
}
