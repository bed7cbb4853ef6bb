/*
 * Covers screens outside the main tabs, each started the way the app starts it: InterestActivity,
 * NewerGuideActivity, InBuiltBrowserActivity, and the browser handing an app link back to
 * MainActivity. Tests seed or read the server's data through AppHost and run pending work with
 * settle or StandIns.waitFor. They then check what the user would see: texts, checked boxes, the
 * loaded URL, the share sheet's visible entries and the main pager's current page. mainPager finds
 * that pager by its page count.
 */
package com.brinevik.cmdm.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.init.NewerGuideActivity;
import com.brinevik.cmdm.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the shell beside the main tabs: the first-run guide, interest picking, the in-app browser and its task links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShellExtrasTest {

    @Test
    public void interestScreenSavesTheTappedTheme() throws Exception {
        final Screens screens = new Screens();
        // As InitHandler opens it on a first run.
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                screens.tapped.startActivity(new Intent(screens.tapped, InterestActivity.class));
            }
        }, InterestActivity.class);
        // Waits until the theme list has loaded from the server before reading its rows.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("悬疑"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shows " + shown, shown.contains("热血") && shown.contains("悬疑"));
        ListView themes = (ListView) screen.findViewById(R.id.interest_lv_id);
        // Checks the first box of row 0, then taps join_interest_id, which is expected to close
        // the screen.
        Tap.tap(themes.getChildAt(0).findViewById(R.id.interest_01_check_id));
        Tap.tap(screen.findViewById(R.id.join_interest_id));
        StandIns.waitFor(screens.host, 10000, () -> screen.isFinishing());
        assertTrue(screen.isFinishing());
        // hasStartedInterest is expected to read false once the screen has closed after joining.
        assertFalse(AppPreferences.hasStartedInterest());
    }

    /**
     * A checked theme stays with its theme: when its row is scrolled off and reused for other
     * themes, those show unchecked, and the theme shows checked again when scrolled back.
     */
    @Test
    public void interestCheckStaysWithItsThemeWhenRowsAreReused() throws Exception {
        final Screens screens = new Screens();
        // Adds 20 themes, 主题5 to 主题24 with ranks 5 to 24, so the list is long enough that rows
        // scroll off and are reused.
        for (int i = 5; i <= 24; i++) {
            AppHost.serverData().list("interests").add(JSONObject.parseObject("{\"themeName\": \"主题" + i
                    + "\", \"rank\": " + i + ", \"imgUrl\": \"/img/interest_rexue.png\"}"));
        }
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                screens.tapped.startActivity(new Intent(screens.tapped, InterestActivity.class));
            }
        }, InterestActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(screen).contains("热血"));
        ListView themes = (ListView) screen.findViewById(R.id.interest_lv_id);
        // Checks the first row's first box before any scrolling.
        Tap.tap(themes.getChildAt(0).findViewById(R.id.interest_01_check_id));
        // The user flicks the list down to its end, a screen at a time.
        for (int i = 0; i < 4; i++) {
            // Scrolls by the list's own height each time, four times in all.
            themes.scrollListBy(themes.getHeight());
        }
        // Confirms that scrolling moved the list; otherwise the row checks below would only test
        // the original rows.
        assertTrue("first row " + themes.getFirstVisiblePosition(), themes.getFirstVisiblePosition() > 0);
        // Every row now on screen shows other themes, possibly in reused views, and neither of its
        // boxes may be checked.
        for (int i = 0; i < themes.getChildCount(); i++) {
            View row = themes.getChildAt(i);
            assertFalse("row " + i + " checked", ((CheckBox) row.findViewById(R.id.interest_01_check_id)).isChecked()
                    || ((CheckBox) row.findViewById(R.id.interest_02_check_id)).isChecked());
        }
        for (int i = 0; i < 4; i++) {
            themes.scrollListBy(-themes.getHeight());
        }
        // Back at the top, the first row's first box must show as checked again.
        assertEquals(0, themes.getFirstVisiblePosition());
        assertTrue(((CheckBox) themes.getChildAt(0).findViewById(R.id.interest_01_check_id)).isChecked());
    }

    @Test
    public void guidesLastPageButtonEntersTheApp() {
        AppHost host = new AppHost();
        // As InitActivity starts it on a first run.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewerGuideActivity.class);
        // The init extra is set as on a first run; the last page's button is then expected to
        // start MainActivity.
        intent.putExtra("init", "init");
        Activity guide = host.start(intent);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        // The user swipes to the last page, where the dots give way to the button.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        host.settle(500);
        // The dot indicator must be hidden on the last page.
        assertFalse(guide.findViewById(R.id.guide_indicator).isShown());
        // Defaults to the last child, but the loop picks whichever child's button is shown, so the
        // test does not depend on the order of the pager's children.
        View last = pages.getChildAt(pages.getChildCount() - 1);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).findViewById(R.id.button).isShown()) {
                last = pages.getChildAt(i);
            }
        }
        // Tapping the button must finish the guide and start MainActivity.
        Tap.tap(last.findViewById(R.id.button));
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browserLoadsTheCampaignPage() {
        final Screens screens = new Screens();
        // As HotActivity opens a campaign.
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                Intent intent = new Intent(screens.tapped, InBuiltBrowserActivity.class);
                intent.putExtra("title", "暑期追番节");
                // The page URL already carries a query; the check below needs that query kept,
                // with userid appended after an &.
                intent.putExtra("url", "/help/camp1.html?inviteuserid=42");
                intent.putExtra("from", 2);
                intent.putExtra("ssoLogin", false);
                screens.tapped.startActivity(intent);
            }
        }, InBuiltBrowserActivity.class);
        // Gives the browser time to load before the last loaded URL is read.
        screens.host.settle(1000);
        WebView web = (WebView) screen.findViewById(com.brinevik.android.R.id.webview);
        assertTrue(AppHost.texts(screen).contains("暑期追番节"));
        String loaded = String.valueOf(shadowOf(web).getLastLoadedUrl());
        // the page's own parameter stays; the app's userid is added beside it
        assertTrue("loaded " + loaded, loaded.contains("camp1.html?inviteuserid=42&") && loaded.contains("&userid="));
    }

    /** A campaign page's share button opens the WeChat-only sheet: 朋友圈 and 微信好友 alone, no second row. */
    @Test
    public void browserShareOpensTheWeChatOnlySheet() throws Exception {
        final Screens screens = new Screens();
        // The browser is started with a shareId extra of campaign, then its share button is
        // tapped.
        Activity browser = screens.host.start(new Intent(screens.tapped, InBuiltBrowserActivity.class)
                .putExtra("title", "新手福利").putExtra("url", "/help/newer.html").putExtra("shareId", "campaign")
                .putExtra("from", 2).putExtra("ssoLogin", false));
        screens.host.settle(500);
        Tap.tap(browser.findViewById(R.id.share_btn));
        // Waits until the latest dialog has a share_line1 row.
        StandIns.waitFor(screens.host, 10000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.share_line1) != null);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse(sheet.findViewById(R.id.share_line2).isShown());
        android.view.ViewGroup row = (android.view.ViewGroup) sheet.findViewById(R.id.share_line1);
        List<String> shown = new java.util.ArrayList<>();
        // Collects the labels of visible, laid-out children only; hidden or zero-width entries are
        // left out.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).isShown() && row.getChildAt(i).getWidth() > 0) {
                shown.add(((android.widget.TextView) row.getChildAt(i)).getText().toString());
            }
        }
        // Exactly these two labels, in this order.
        assertEquals(java.util.Arrays.asList("朋友圈", "微信好友"), shown);
    }

    @Test
    public void browserTaskLinkSwitchesTheMainScreensTab() {
        final Screens screens = new Screens();
        AppPreferences.setHasNewerLead(true);
        Activity main = screens.host.start(new Intent(screens.tapped, MainActivity.class));
        screens.host.settle(1000);
        // As a task page's app link asks for the bookshelf tab (o_t=1, tab_id=1).
        Intent intent = new Intent(main, InBuiltBrowserActivity.class);
        intent.putExtra("title", "每日任务");
        intent.putExtra("url", "/help/task.html");
        intent.putExtra("from", 2);
        intent.putExtra("ssoLogin", false);
        Activity browser = screens.host.start(intent);
        screens.host.settle(500);
        WebView web = (WebView) browser.findViewById(com.brinevik.android.R.id.webview);
        // Calls the browser's WebViewClient directly with an app link carrying o_t=1 and tab_id=1,
        // as if the page had followed it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wap.comic-portal.example/applink?o_t=1&tab_id=1");
        screens.host.settle(500);
        // The browser must finish, and the main screen's pager must move to page 1.
        assertTrue(browser.isFinishing());
        assertEquals(1, mainPager(main.getWindow().getDecorView()).getCurrentItem());
    }

    /** The main screen's pager of its five tabs. */
    private static android.support.v4.view.ViewPager mainPager(android.view.View view) {
        // Matches a ViewPager whose adapter count equals MainActivity.TAB_TITLES.length, so other
        // pagers on the screen are skipped.
        if (view instanceof android.support.v4.view.ViewPager && ((android.support.v4.view.ViewPager) view).getAdapter() != null
                && ((android.support.v4.view.ViewPager) view).getAdapter().getCount() == MainActivity.TAB_TITLES.length) {
            return (android.support.v4.view.ViewPager) view;
        }
        // Searches depth-first through child groups, returning the first match or null if there is
        // none.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.support.v4.view.ViewPager found = mainPager(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
