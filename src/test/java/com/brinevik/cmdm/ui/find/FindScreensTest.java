/*
 * Runs the find tab and the screens it leads to through a Screens helper. Its host starts
 * activities, settles pending work and follows activity starts. Each test checks what a screen
 * shows from the server data that AppHost holds. Most tests start a screen inside a Runnable
 * passed to reach, the way the app starts it, then poll with StandIns.waitFor until an expected
 * text appears before reading AppHost.texts. Shared helpers type a search and press enter, pick
 * the topic tab's view out of the shown fragments, and send a scripted drag. One test adds
 * fourteen topics to the server data before its screen opens, so the topic search has a second
 * page.
 */
package com.brinevik.cmdm.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.apiservice.search.SearchRequestHelper;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.contest.ContestListActivity;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.ui.rank.RankActivity;
import com.brinevik.cmdm.ui.find.apphall.AppHallActivity;
import com.brinevik.cmdm.ui.find.apphall.AppListActivity;
import com.brinevik.cmdm.ui.find.apphall.AppSearchActivity;
import com.brinevik.cmdm.ui.find.apphall.AppSearchContentActivity;
import com.brinevik.cmdm.ui.find.search.SearchActivity;
import com.brinevik.cmdm.ui.find.search.SearchContentActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find tab's screens, started as FindFragment and its screens start them, show the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FindScreensTest {

    /**
     * Starts the screen through the given tap and fails unless the screen reached is of the wanted
     * type. It then settles the host with 1000 before returning the screen, so later waits begin
     * after start-up work has run.
     */
    private static Activity reach(Screens screens, Runnable tap, Class<? extends Activity> type) {
        Activity screen = screens.reach(tap, type);
        assertTrue("reached " + screen, type.isInstance(screen));
        screens.host.settle(1000);
        return screen;
    }

    /** Types a word into the search field and presses the keyboard's search (enter) key. */
    private static void search(Activity screen, String word) {
        EditText field = (EditText) screen.findViewById(R.id.search_et_id);
        field.requestFocus();
        field.setText(word);
        // A down event and an up event together make one full enter press on the field.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The main screen with its find tab tapped (the third of the bottom bar). */
    static Activity findTab(Screens screens) {
        AppPreferences.setHasNewerLead(true);
        Activity main = screens.host.start(new Intent(screens.tapped, MainActivity.class));
        screens.host.settle(1000);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.fixedIndicatorView);
        Tap.tap(tabs.getChildAt(2));
        screens.host.settle(1000);
        return main;
    }

    @Test
    public void findTabEntriesOpenTheirScreens() throws Exception {
        Screens screens = new Screens();
        Activity main = findTab(screens);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every start queued by the main screen itself. After this, each
        // getNextStartedActivity in the loop returns only the intent that a tap produced.
        while (app.getNextStartedActivity() != null) {
            // the main screen's own start-up screens
        }
        // entries and opened are parallel arrays: the tap on entries[i] must start opened[i]. Both
        // search entries open SearchContentActivity.
        int[] entries = {R.id.find_search_et_id, R.id.find_search_layout_id, R.id.find_activity,
                R.id.contest_activity, R.id.rank_activity, R.id.find_animation};
        Class<?>[] opened = {SearchContentActivity.class, SearchContentActivity.class, HotActivity.class,
                ContestListActivity.class, RankActivity.class, FindCartoonActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Tap.tap(main.findViewById(entries[i]));
            // Only the queued intent's target class is compared here; these screens are not run.
            Intent next = app.getNextStartedActivity();
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
        }
        // The comic entry opens the category screen on its comic tab, listing the opuses.
        Tap.tap(main.findViewById(R.id.find_comic));
        // Unlike the loop above, the host now runs the started screens, with a limit of 10000,
        // until a FindCartoonActivity is seen. The last screen seen is the one checked.
        List<Activity> seen = screens.host.run(main, 10000, FindCartoonActivity.class, null);
        // The list loads after the screen opens, so this polls until the comic heading with count
        // 3 appears.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(seen.get(seen.size() - 1)).contains("相关漫画(3)"));
        List<String> shown = AppHost.texts(seen.get(seen.size() - 1));
        assertTrue("shows " + shown, shown.contains("星河少年") && shown.contains("相关漫画(3)"));
    }

    @Test
    public void searchInputLeadsToResultsAndKeepsTheWord() throws Exception {
        final Screens screens = new Screens();
        Activity input = reach(screens, new Runnable() {
            public void run() {
                SearchContentActivity.start(screens.tapped, "", 0, 104);
            }
        }, SearchContentActivity.class);
        search(input, "星河");
        // Follows the screens started by the enter press until a SearchActivity is reached, with a
        // limit of 10000.
        List<Activity> seen = screens.host.run(input, 10000, SearchActivity.class, null);
        Activity results = seen.get(seen.size() - 1);
        assertTrue("reached " + results, results instanceof SearchActivity);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(results).contains("星河少年"));
        List<String> shown = AppHost.texts(results);
        assertTrue("shows " + shown, shown.contains("星河少年"));
        // The word is kept in the search history that the input screen lists next time.
        boolean kept = false;
        // Reads up to ten recent entries through the helper the screens use. The |= keeps kept
        // true once any entry equals the typed word.
        for (com.brinevik.cmdm.db.entity.SearchHistory word : new SearchRequestHelper(results).getRecentHistory(10)) {
            kept |= "星河".equals(word.getKeyWord());
        }
        assertTrue(kept);
    }

    @Test
    public void searchResultsShowMatchesInTheirTabs() throws Exception {
        final Screens screens = new Screens();
        Activity screen = reach(screens, new Runnable() {
            public void run() {
                // The tab argument is 0 here, the first tab. topicResults passes 2 for the topic
                // tab.
                SearchActivity.start(screens.tapped, "星河", 0, 104, "1");
            }
        }, SearchActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("相关漫画(1)"));
        List<String> shown = AppHost.texts(screen);
        // Besides the comic match and its count of 1, the titles of the topic and user tabs must
        // show.
        assertTrue("shows " + shown, shown.contains("相关漫画(1)") && shown.contains("星河少年")
                && shown.contains("话题") && shown.contains("用户"));
    }

    /** A pull down on the topic results ends its refresh at once, as the search reloads nothing, so the list takes the next pull. */
    @Test
    public void topicResultsPulledDownEndTheirRefresh() throws Exception {
        final Screens screens = new Screens();
        final Activity screen = topicResults(screens, "第3话", "相关话题(1)");
        final MaterialRefreshLayout pulled = (MaterialRefreshLayout) topicTab(screen).findViewById(R.id.refresh);
        // A downward drag from y 10 to 400 near the layout's top, which pulls it to refresh.
        drag(pulled, 10, 400);
        StandIns.waitFor(screens.host, 10000, () -> !pulled.isRefreshing());
        assertTrue("refresh ends", !pulled.isRefreshing());
        // The topic must still show after the refresh ends, so ending it did not clear the list.
        assertTrue("shows " + AppHost.texts(screen), AppHost.texts(screen).contains("第3话太燃了"));
    }

    /** A topic search with more results than one page (12) shows the next page after an upward pull at the list's end. */
    @Test
    public void topicResultsPulledUpAtTheEndShowTheNextPage() throws Exception {
        // Adds fourteen topics, with ids 5201 to 5214 and titles day 1 to day 14. Each is copied
        // from the first topic by serializing it and parsing it back, so the puts below leave the
        // original object untouched.
        for (int i = 1; i <= 14; i++) {
            com.alibaba.fastjson.JSONObject topic = com.alibaba.fastjson.JSONObject.parseObject(
                    ((com.alibaba.fastjson.JSONObject) AppHost.serverData().list("topics").get(0)).toJSONString());
            topic.put("topicId", 5200 + i);
            topic.put("title", "追更打卡第" + i + "天");
            AppHost.serverData().list("topics").add(topic);
        }
        final Screens screens = new Screens();
        // Waits for the heading with count 14, one for each added topic.
        final Activity screen = topicResults(screens, "追更打卡", "相关话题(14)");
        final ListView list = (ListView) topicTab(screen).findViewById(R.id.search_lv_id);
        final MaterialRefreshLayout pulled = (MaterialRefreshLayout) topicTab(screen).findViewById(R.id.refresh);
        // The adapter holds one row besides the twelve topics of the first page. Once the second
        // page loads, it holds 1 + 14 rows.
        assertEquals("first page", 1 + 12, list.getAdapter().getCount());
        // Upward drags scroll the list to its end; the one after that pulls past it.
        float top = pulled.getHeight() * 0.8f;
        // At most 20 drags, stopping once the last added topic shows. After each drag it waits
        // until loading has stopped and the adapter has grown past the first page, then settles
        // for 300.
        for (int pull = 0; pull < 20 && !AppHost.texts(screen).contains("追更打卡第14天"); pull++) {
            drag(pulled, top, top - 400);
            StandIns.waitFor(screens.host, 1000, () -> !pulled.isLoadMoreing() && list.getAdapter().getCount() > 1 + 12);
            screens.host.settle(300);
        }
        // All fourteen topics must be in the adapter, plus the one extra row.
        assertEquals("listed", 1 + 14, list.getAdapter().getCount());
        assertTrue("shows " + AppHost.texts(screen), AppHost.texts(screen).contains("追更打卡第14天"));
    }

    /** The search results for the keyword, opened on the topic tab, once they show the given text. */
    private static Activity topicResults(final Screens screens, final String keyword, String shown) throws Exception {
        final Activity screen = reach(screens, new Runnable() {
            public void run() {
                SearchActivity.start(screens.tapped, keyword, 2, 104, "1");
            }
        }, SearchActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains(shown));
        return screen;
    }

    /**
     * Walks every fragment in the support manager and keeps the view of the last TopicFragment
     * found. It returns null when there is none, or when that fragment has no view.
     */
    private static android.view.View topicTab(Activity screen) {
        android.view.View tab = null;
        for (android.support.v4.app.Fragment shown : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            tab = shown instanceof com.brinevik.cmdm.ui.find.search.TopicFragment ? shown.getView() : tab;
        }
        return tab;
    }

    /** A finger's drag down the middle of the view, from one height to another, in two moves. */
    private static void drag(android.view.View view, float fromY, float toY) {
        // All four events share one down time, with event times 100 apart. The view therefore sees
        // a single gesture: down, a move halfway, a move to the end, then up.
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 200, android.view.MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 300, android.view.MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void hotActivityListsTheRunningCampaignsAndOpensTheTappedOne() throws Exception {
        final Screens screens = new Screens();
        Activity screen = reach(screens, new Runnable() {
            public void run() {
                screens.tapped.startActivity(new Intent(screens.tapped, HotActivity.class));
            }
        }, HotActivity.class);
        // The campaign list loads after start, so this polls for the campaign's date range text.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("6.1-8.31"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shows " + shown, shown.contains("6.1-8.31"));
        // Its link (type 2) opens in the device's browser.
        Tap.item((ListView) screen.findViewById(R.id.hot_listv), 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The started intent must be an ACTION_VIEW whose data ends with the campaign page's path.
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("/help/camp1.html"));
    }

    @Test
    public void appHallShowsRecommendedAppsByClass() throws Exception {
        final Screens screens = new Screens();
        Activity screen = reach(screens, new Runnable() {
            public void run() {
                screens.tapped.startActivity(new Intent(screens.tapped, AppHallActivity.class));
            }
        }, AppHallActivity.class);
        // Polls on one app's name, then requires both apps to show.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("漫画取色器"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shows " + shown, shown.contains("星河少年手游") && shown.contains("漫画取色器"));
    }

    @Test
    public void appListShowsOnlyAppsOfTheClass() throws Exception {
        final Screens screens = new Screens();
        Activity screen = reach(screens, new Runnable() {
            public void run() {
                // As AppClassifyFragment opens a class.
                Intent intent = new Intent(screens.tapped, AppListActivity.class);
                intent.putExtra("classId", 1);
                intent.putExtra("className", "游戏");
                screens.tapped.startActivity(intent);
            }
        }, AppListActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("星河少年手游"));
        List<String> shown = AppHost.texts(screen);
        // The class-1 app must show and the other app must not, so the list holds only apps of the
        // class passed in classId.
        assertTrue("shows " + shown, shown.contains("星河少年手游") && !shown.contains("漫画取色器"));
    }

    @Test
    public void appSearchFindsAppsByName() throws Exception {
        final Screens screens = new Screens();
        Activity input = reach(screens, new Runnable() {
            public void run() {
                screens.tapped.startActivity(new Intent(screens.tapped, AppSearchContentActivity.class));
            }
        }, AppSearchContentActivity.class);
        search(input, "取色");
        List<Activity> seen = screens.host.run(input, 10000, AppSearchActivity.class, null);
        Activity results = seen.get(seen.size() - 1);
        assertTrue("reached " + results, results instanceof AppSearchActivity);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(results).contains("漫画取色器"));
        List<String> shown = AppHost.texts(results);
        // The app matching "取色" must show and the other app must not, so results are matched by
        // name.
        assertTrue("shows " + shown, shown.contains("漫画取色器") && !shown.contains("星河少年手游"));
    }
}
