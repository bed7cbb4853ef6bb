/*
 * Robolectric tests of the oldest generation's search. They start the hot keyword list by class
 * name and SearchActivity with a "channelId" extra, then check the hot keywords, the search box
 * text, the results and the channelId that each channel's search button passes on. Tests that need
 * extra hot keywords start the server first and append to its getHotKeywords items before the
 * screen loads them. Each test uses its own AppHost, and navigation is read from the application
 * shadow's queued intents.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;

import android.widget.EditText;

import com.brinevik.android.OldScreens;
import com.brinevik.android.R;
import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.RealTabHostShadow;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest generation's search: the hot keyword list (nothing in the program starts it, so it
 * is started from the manifest) shows the keywords the server stand-in holds; the search screen,
 * started as the channel headers start it, shows the hot keywords and then the server's results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestSearchTest {

    @Test
    public void hotKeywordsShowServerKeywords() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        // The intent names the package and class directly and is started through host.start, as no
        // screen of the program starts this list.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(),
                SearchHotkeyActivity.class.getName());
        Activity screen = host.start(intent);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).toString().contains("火影忍者"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.toString().contains("火影忍者"));
    }

    /** The last hot key (below the list's header row) fills the search box with itself; searching shows its results. */
    @Test
    public void hotKeyTapFillsItsKeywordAndSearches() throws Exception {
        AppHost.startServer();
        // The keyword "星海" is appended after the existing items, so it becomes the last hot key in
        // the list.
        stubserver.OldestApi.current().getData().getJSONObject("actions").getJSONObject("getHotKeywords")
                .getJSONObject("data").getJSONArray("items")
                .add(com.alibaba.fastjson.JSON.parseObject("{\"dataType\":\"Hotkey\",\"keyword\":\"星海\"}"));
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(SearchActivity.class).putExtra("channelId", "0"), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).toString().contains("星海"));
        android.widget.ListView keys = (android.widget.ListView) OldScreens.find(screen, R.id.list_host);
        // getCount minus one selects the appended keyword, which must be copied into the search
        // box.
        Tap.item(keys, keys.getCount() - 1);
        assertEquals("星海", ((EditText) screen.findViewById(R.id.searchEditText)).getText().toString());

        Tap.tap(screen.findViewById(R.id.searchContentButton));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("星海少年"));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("星海少年"));
    }

    /** Tapping the hot list's title row leaves the search box as it was. */
    @Test
    public void hotListTitleTapLeavesSearchBox() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(SearchActivity.class).putExtra("channelId", "0"), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).toString().contains("火影忍者"));
        android.widget.ListView keys = (android.widget.ListView) OldScreens.find(screen, R.id.list_host);
        // Row 0 is the list's header title row, so the search box must stay empty.
        Tap.item(keys, 0);
        assertEquals("", ((EditText) screen.findViewById(R.id.searchEditText)).getText().toString());
    }

    /** Each channel's search button opens the search on that channel. */
    @Test
    public void channelSearchButtonsSearchTheirChannel() throws Exception {
        AppHost host = new AppHost();
        // Each row gives the channel screen, the id of its search button and the channelId string
        // the search must receive. OriginalActivity's button has a different id from the other
        // three.
        Object[][] channels = { { CartoonActivity.class, R.id.searchButton, "2" }, { AniActivity.class, R.id.searchButton, "4" },
                { OriginalActivity.class, R.id.buttonSearched, "3" }, { ThemeActivity.class, R.id.searchButton, "6" } };
        for (Object[] channel : channels) {
            @SuppressWarnings("unchecked")
            Activity screen = OldScreens.start(host, OldScreens.intent((Class<? extends Activity>) channel[0]), 1000);
            // The search button is tapped without waiting for content, since only the queued
            // intent is checked.
            Tap.tap(screen.findViewById((Integer) channel[1]));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(channel[2], next.getStringExtra("channelId"));
        }
    }

    /** The options menu's search opens the search with no channel: a typed keyword searches all channels. */
    @Test
    public void searchFromMenuShowsServerResults() throws Exception {
        AppHost host = new AppHost();
        Activity first = OldScreens.start(host, OldScreens.intent(SearchActivity.class).putExtra("channelId", "0"), 1500);
        // The menu item is clicked on a first search screen, and the search it starts is then
        // started itself to run a search there.
        shadowOf(first).clickMenuItem(R.id.menu_search);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = OldScreens.start(host, next, 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).toString().contains("火影忍者"));

        ((EditText) screen.findViewById(R.id.searchEditText)).setText("星海");
        Tap.tap(screen.findViewById(R.id.searchContentButton));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("星海少年"));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("星海少年"));
    }

    @Test
    public void searchFromChannelHeaderShowsServerResults() throws Exception {
        AppHost host = new AppHost();
        // The channel comes from AppConfig.searchChannelId and is passed as a string, as the other
        // tests pass "0".
        Intent intent = OldScreens.intent(SearchActivity.class).putExtra("channelId",
                String.valueOf(AppConfig.searchChannelId));
        Activity screen = OldScreens.start(host, intent, 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).toString().contains("火影忍者"));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).toString().contains("火影忍者"));

        ((EditText) screen.findViewById(R.id.searchEditText)).setText("星海");
        Tap.tap(screen.findViewById(R.id.searchContentButton));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("星海少年"));
        List<String> shown = AppHost.texts(screen);
        // The result must contain the matching opus and not "竹林侠影", so the shown list holds the
        // search results and not a general listing.
        assertTrue("shown " + shown, shown.contains("星海少年") && !shown.contains("竹林侠影"));
    }
}
