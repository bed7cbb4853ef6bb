/*
 * Starts each recommend-tab screen the way the app does, through its static start method or an
 * intent with the same extras, and checks that texts loaded from the server appear. The helper
 * shown reaches the screen, checks its type and waits for one known loaded text. Each test
 * therefore supplies only the launch, the expected class and that text. Two tests drive the main
 * screen itself. One switches sub-tabs and checks that the search intent carries the current tab.
 * The other signs in and checks the address the floating bar opens in the built-in browser.
 * HeroTabTest also uses subTab.
 */
package com.brinevik.cmdm.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.config.UrlConfig;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.find.search.SearchContentActivity;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.recommend.hero.ContestAreaCircleActivity;
import com.brinevik.cmdm.ui.recommend.hero.ContestPlayerActivity;
import com.brinevik.cmdm.ui.recommend.hero.ContestRecomdActivity;
import com.brinevik.cmdm.ui.recommend.hero.ContestZoneActivity;
import com.brinevik.cmdm.ui.recommend.specZone.SpecZoneActivity;
import com.brinevik.cmdm.ui.recommend.specZone.SpecZoneNewActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.core.security.AESUtils;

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

/** The recommend tab's screens, started as its adapters start them, show the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendScreensTest {

    /**
     * Returns the screen's texts only once loaded is among them, so the caller's assertions on
     * other texts see the page after its data arrived.
     */
    private static List<String> shown(Screens screens, Runnable tap, Class<? extends Activity> type, String loaded)
            throws Exception {
        Activity screen = screens.reach(tap, type);
        // Checking the reached screen's type first makes a wrong screen fail here with its name,
        // not later as a missing text.
        assertTrue("reached " + screen, type.isInstance(screen));
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains(loaded));
        return AppHost.texts(screen);
    }

    @Test
    public void recommendHomeTabsShowTheirSectionsAndSearchOpensOnTheTab() throws Exception {
        Screens screens = new Screens();
        // As InitActivity opens the main screen, whose first tab is RecomdMainFragment.
        Activity main = screens.host.start(new Intent(screens.tapped, com.brinevik.cmdm.ui.main.MainActivity.class));
        // The sections load after the main screen starts, so the texts are captured only once the
        // comics sub-tab's title is present.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(main).contains("漫画新作"));
        List<String> comics = AppHost.texts(main);
        // Position 1 is the animation sub-tab in the order comics, animation, hero.
        Tap.tap(subTab(main, 1));
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(main).contains("动画新番"));
        List<String> animation = AppHost.texts(main);
        assertTrue("comics " + comics, comics.contains("漫画新作"));
        assertTrue("animation " + animation, animation.contains("动画新番"));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every intent the main screen queued while starting, so the getNextStartedActivity
        // call after the tap returns the one the search button starts.
        while (app.getNextStartedActivity() != null) {
            // the main screen's own start-up screens
        }
        Tap.tap(main.findViewById(R.id.search_img));
        screens.host.settle(500);
        Intent search = app.getNextStartedActivity();
        assertEquals(SearchContentActivity.class.getName(), search.getComponent().getClassName());
        // The search screen receives the selected sub-tab as tabNum, here 1 for animation; -1
        // would mean the extra was absent.
        assertEquals(1, search.getIntExtra("tabNum", -1));
    }

    @Test
    public void floatingBarSignedInLoadsTheSignInAddressWithTheToken() throws Exception {
        Screens screens = new Screens();
        // Marks the campaign as seen so its popup is not shown over the main screen while the bar
        // is tapped.
        AppPreferences.setHasNewerLead(true);
        Activity main = screens.host.start(new Intent(screens.tapped, com.brinevik.cmdm.ui.main.MainActivity.class));
        SignIn.signIn(screens.host, main);
        View bar = main.findViewById(R.id.laqiya_view);
        // The bar may not be visible straight after sign-in, so the test waits until it is shown
        // before tapping.
        assertTrue("bar shown", StandIns.waitFor(screens.host, 10000, bar::isShown));
        Tap.tap(bar);
        List<Activity> seen = screens.host.run(main, 10000, InBuiltBrowserActivity.class, null);
        // The screens run reports end with the built-in browser, so the last one is the activity
        // whose WebView is read.
        WebView web = (WebView) seen.get(seen.size() - 1).findViewById(com.zaltetro.lib.R.id.webview);
        assertTrue("loaded", StandIns.waitFor(screens.host, 10000, () -> shadowOf(web).getLastLoadedUrl() != null));
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        JSONArray tokens = AppHost.serverData().list("ssoTokens");
        // The newest token in the server's list, the one issued last, is the one expected inside
        // the message parameter.
        String token = tokens.getJSONObject(tokens.size() - 1).getString("token");
        // Only the part before the query string is compared here; message and service are checked
        // below as decoded parameters.
        assertEquals("http://login.example/auth/login", loaded.toString().substring(0, loaded.toString().indexOf('?')));
        // the message is the signed-in account with the server's token, as the sign-in page reads it
        assertEquals(AESUtils.cipherSSO("YOUR_SSO_AES_KEY", SignIn.USER + token), loaded.getQueryParameter("message"));
        // service must begin with the base address's newer help page and its own query; the rest
        // of that query is not checked.
        assertTrue(loaded.getQueryParameter("service"), loaded.getQueryParameter("service").startsWith(UrlConfig.BASE_URL + "help/newer.html?"));
    }

    /** The tab view of the recommend tab's sub-tab (comics, animation, hero) at the position. */
    static View subTab(Activity main, int position) {
        // The tabs view's first child holds one child per tab, so its child at the position is the
        // tab itself: 0 comics, 1 animation, 2 hero.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        return tabs.getChildAt(position);
    }

    @Test
    public void showTimeListsTheScheduleByDay() throws Exception {
        final Screens screens = new Screens();
        List<String> shown = shown(screens, new Runnable() {
            public void run() {
                ShowTimeActivity.start(screens.tapped, 2);
            }
        }, ShowTimeActivity.class, "猫咖日常");
        assertTrue("shows " + shown, shown.contains("06-05") && shown.contains("周二") && shown.contains("猫咖日常"));
    }

    @Test
    public void specZoneShowsTheZoneOpuses() throws Exception {
        final Screens screens = new Screens();
        List<String> shown = shown(screens, new Runnable() {
            public void run() {
                // As BaseRecmdAdapter opens a special zone title.
                Intent intent = new Intent(screens.tapped, SpecZoneActivity.class);
                // The zone name is passed in as the title the screen is opened with, and the id as
                // an int.
                intent.putExtra("specZoneName", "精品专区");
                intent.putExtra("specZoneId", 1);
                screens.tapped.startActivity(intent);
            }
        }, SpecZoneActivity.class, "星河少年");
        assertTrue("shows " + shown, shown.contains("星河少年"));
    }

    @Test
    public void specZoneNewShowsTheZoneBooks() throws Exception {
        final Screens screens = new Screens();
        List<String> shown = shown(screens, new Runnable() {
            public void run() {
                SpecZoneNewActivity.start(screens.tapped, 1, "精品专区", 2);
            }
        }, SpecZoneNewActivity.class, "星河少年");
        // Both the zone name that was passed in and a loaded book must show, so this checks the
        // extra and the server data together.
        assertTrue("shows " + shown, shown.contains("精品专区") && shown.contains("星河少年"));
    }

    @Test
    public void contestZoneShowsTheContestWorks() throws Exception {
        final Screens screens = new Screens();
        List<String> shown = shown(screens, new Runnable() {
            public void run() {
                ContestZoneActivity.start(screens.tapped, "c1", 2, "星河少年同人画大赛", 0);
            }
        }, ContestZoneActivity.class, "星河少年");
        // The contest title comes from the start call and the work comes from the server, so both
        // halves of the screen are covered.
        assertTrue("shows " + shown, shown.contains("星河少年同人画大赛") && shown.contains("星河少年"));
    }

    @Test
    public void contestPlayerListsPlayersWithBallots() throws Exception {
        final Screens screens = new Screens();
        List<String> shown = shown(screens, new Runnable() {
            public void run() {
                ContestPlayerActivity.start(screens.tapped, 1, "人气选手");
            }
        }, ContestPlayerActivity.class, "画师阿青");
        // A player's ballots are shown as a number with a suffix, so the 56 ballots must appear as
        // that exact text.
        assertTrue("shows " + shown, shown.contains("画师阿青") && shown.contains("56票"));
    }

    @Test
    public void contestRecomdListsTheSectionWorks() throws Exception {
        final Screens screens = new Screens();
        List<String> shown = shown(screens, new Runnable() {
            public void run() {
                ContestRecomdActivity.start(screens.tapped, 1, "精品推荐");
            }
        }, ContestRecomdActivity.class, "机甲学园");
        // The test waits on the second work and then checks the first as well, so both rows of the
        // section have loaded.
        assertTrue("shows " + shown, shown.contains("星河少年") && shown.contains("机甲学园"));
    }

    @Test
    public void contestAreaCircleListsContestCircles() throws Exception {
        final Screens screens = new Screens();
        List<String> shown = shown(screens, new Runnable() {
            public void run() {
                ContestAreaCircleActivity.start(screens.tapped, 1, "赛区圈子");
            }
        }, ContestAreaCircleActivity.class, "画师聚集地");
        // Only the circle of a contest (画师聚集地) is a contest-area circle.
        assertTrue("shows " + shown, shown.contains("画师聚集地") && !shown.contains("星河少年同好会"));
    }
}
