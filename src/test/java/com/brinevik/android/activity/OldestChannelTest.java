/*
 * Robolectric tests that start each oldest-generation channel screen through OldScreens on an
 * AppHost, wait until an expected title from the server appears among the screen's texts, and then
 * assert on what is shown or on the intent that a tap started. The helpers share one pattern:
 * start the screen, wait with StandIns.waitFor, then read AppHost.texts. tab() taps a sub-tab
 * radio button once the channel has built channelButtons from the server. firstTopic and
 * opensNodeList take the intent a tap recorded and start it on the same host, so a test can follow
 * one screen into the next.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.android.OldScreens;
import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.RealTabHostShadow;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;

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
 * The oldest generation's channels, started as the main screen's tabs (cartoon, animation, theme,
 * original) and "More" (information, brand: AtyMainGroup with tabNo) start them: each shows the
 * server's sub-tabs and, in its default tab and each other tab, the server's lists; a topic opens the
 * server's topic list; the cartoon and original "more" lists
 * (nothing starts them: from the manifest) show the server's opus of their type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestChannelTest {

    // Returns the screen's texts only after the given loaded text is among them, so assertions
    // never run against a list that is still loading.
    private static List<String> shown(Intent intent, String loaded) throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, intent, 2000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains(loaded));
        return AppHost.texts(screen);
    }

    // Builds the intent the main screen's "More" entries use: AtyMainGroup, with tabNo choosing
    // the page. These tests use 3 for information, 1 for brand and 5 for history.
    private static Intent group(int tabNo) {
        return OldScreens.intent(AtyMainGroup.class).putExtra("tabNo", tabNo)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void cartoonChannelShowsServerTabsAndHotList() throws Exception {
        // The waited title comes from the hot list, so by then the sub-tab labels and the hot
        // caption should also be present.
        List<String> shown = shown(OldScreens.intent(CartoonActivity.class), "竹林侠影");
        assertTrue("shown " + shown, shown.contains("排行") && shown.contains("星海少年 第3话上线")
                && shown.contains("星海少年") && shown.contains("竹林侠影"));
    }

    /** The hot gallery shows each item's cover; a swipe brings the next item and its caption. */
    @Test
    public void hotGalleryShowsCoversAndSwipeChangesCaption() throws Exception {
        AppHost host = new AppHost();
        // The cast succeeds only because the started CartoonActivity is an AnimationActivity, so
        // the gallery lookup below runs on that shared channel type.
        AnimationActivity channel = (AnimationActivity) OldScreens.start(host, OldScreens.intent(CartoonActivity.class), 2000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(channel).contains("星海少年 第3话上线"));
        android.widget.Gallery gallery = (android.widget.Gallery) OldScreens.find(channel, com.brinevik.android.R.id.recommendGallery);
        // Covers load after the captions, so the test waits separately until the selected cell is
        // an ImageView with a drawable.
        StandIns.waitFor(host, 10000, () -> hasPicture(gallery.getSelectedView()));
        assertTrue(hasPicture(gallery.getSelectedView()));

        // a swipe ends with the next item selected
        gallery.setSelection(gallery.getSelectedItemPosition() + 1);
        // After the selection moves by one, the caption switches to the next item's text, which is
        // what this wait detects.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(channel).contains("竹林侠影 新篇"));
        assertTrue(AppHost.texts(channel).contains("竹林侠影 新篇"));
        // The newly selected item's cover also arrives asynchronously, so it gets its own wait.
        StandIns.waitFor(host, 10000, () -> hasPicture(gallery.getSelectedView()));
        assertTrue(hasPicture(gallery.getSelectedView()));
    }

    // True only for an ImageView whose drawable is set. A null cell, or a layout that merely wraps
    // an image, counts as no picture, because instanceof is false for both.
    private static boolean hasPicture(android.view.View cell) {
        return cell instanceof android.widget.ImageView && ((android.widget.ImageView) cell).getDrawable() != null;
    }

    /** Whether a list row of the screen shows its cover picture. */
    private static boolean rowCoverShown(Activity screen) {
        // Walks the whole decor view and stops at the first adapter_item_cover view that holds a
        // drawable and isShown, so a cover inside a hidden or detached branch does not count.
        for (android.view.View view : rows(screen.getWindow().getDecorView())) {
            if (hasPicture(view) && view.isShown()) {
                return true;
            }
        }
        return false;
    }

    // Depth-first search in pre-order. A matching ViewGroup is added and its children are still
    // searched. The result is an empty list when no view has the cover id.
    private static List<android.view.View> rows(android.view.View view) {
        List<android.view.View> found = new java.util.ArrayList<>();
        if (view.getId() == com.brinevik.android.R.id.adapter_item_cover) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(rows(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void animationChannelShowsServerTabsAndHotList() throws Exception {
        // The animation channel's default tab shows the topic label from the server alongside the
        // two list titles.
        List<String> shown = shown(OldScreens.intent(AniActivity.class), "竹林侠影");
        assertTrue("shown " + shown, shown.contains("专题") && shown.contains("星海少年") && shown.contains("竹林侠影"));
    }

    @Test
    public void themeChannelShowsServerThemes() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(ThemeActivity.class), 2000);
        // The theme list's texts and its row covers load separately, so the wait requires both
        // before the assertions.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("春日樱花主题") && rowCoverShown(screen));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("最新") && shown.contains("春日樱花主题"));
        assertTrue(rowCoverShown(screen));
    }

    @Test
    public void originalChannelShowsServerOriginals() throws Exception {
        // Waits on an original's title, then checks that it appears together with the recommend
        // tab label.
        List<String> shown = shown(OldScreens.intent(OriginalActivity.class), "云端画师");
        assertTrue("shown " + shown, shown.contains("推荐") && shown.contains("云端画师"));
    }

    @Test
    public void informationFromMoreShowsServerNews() throws Exception {
        // Page 3 of the group is the information page, which shows the server's news headline
        // under its tab label.
        List<String> shown = shown(group(3), "《星海少年》动画化决定");
        assertTrue("shown " + shown, shown.contains("新闻") && shown.contains("《星海少年》动画化决定"));
    }

    /** Opens the channel's sub-tab as its radio button does; returns what the channel then shows. */
    private static List<String> tab(AppHost host, AnimationActivity channel, int index, String loaded) throws Exception {
        // the channel's tabs come from the server
        StandIns.waitFor(host, 10000, () -> channel.channelButtons != null);
        // channelButtons stays null until the server's tabs arrive, so the wait above keeps this
        // index from dereferencing a null array. In these tests, index 1 is the rank tab, 2 the
        // category tab and 3 the topic tab.
        Tap.tap(channel.channelButtons[index]);
        // The channel's texts include the embedded tab activity's views, so waiting on the loaded
        // text confirms the tab's own list has arrived.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(channel).contains(loaded));
        return AppHost.texts(channel);
    }

    /** Opens the first topic of the channel's topic tab; returns the topic list screen it starts. */
    private static Activity firstTopic(AppHost host, AnimationActivity channel) throws Exception {
        // Opens the topic tab and waits for the first topic's title, so row 0 below exists.
        tab(host, channel, 3, "暑期冒险专题");
        // Each tab's content is an embedded activity run by the channel's LocalActivityManager,
        // and the current one is the tab that was just opened.
        Activity topics = channel.getLocalActivityManager().getCurrentActivity();
        android.widget.ListView list = (android.widget.ListView) topics.findViewById(
                com.brinevik.android.R.id.cartoonTopicsListView);
        // The tap only records an intent on the shadow application. The next line takes that
        // intent, and the test starts the screen itself.
        Tap.item(list, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The topic list starts on the same host, so it reads the same server data as the channel.
        return OldScreens.start(host, next, 1500);
    }

    @Test
    public void cartoonTabsShowServerRankCategoriesAndTopics() throws Exception {
        AppHost host = new AppHost();
        AnimationActivity channel = (AnimationActivity) OldScreens.start(host, OldScreens.intent(CartoonActivity.class), 2000);
        // Each tab() call waits for a text belonging to that tab, so the rank, category and topic
        // tabs are each checked only after their own load.
        List<String> rank = tab(host, channel, 1, "1. 竹林侠影");
        assertTrue("shown " + rank, rank.contains("周排行") && rank.contains("1. 竹林侠影"));
        List<String> categories = tab(host, channel, 2, "• 冒险");
        assertTrue("shown " + categories, categories.contains("• 冒险") && categories.contains("星海少年"));
        List<String> topics = tab(host, channel, 3, "武侠经典专题");
        assertTrue("shown " + topics, topics.contains("暑期冒险专题") && topics.contains("武侠经典专题"));
    }

    /** A cartoon topic opens its list: the topic, then the opus of its category, from the server. */
    @Test
    public void cartoonTopicShowsServerTopicOpus() throws Exception {
        AppHost host = new AppHost();
        AnimationActivity channel = (AnimationActivity) OldScreens.start(host, OldScreens.intent(CartoonActivity.class), 2000);
        Activity list = firstTopic(host, channel);
        // On the cartoon channel, the first topic opens CartoonTopicsListActivity; the animation
        // channel opens AniTopicsListActivity for the same tap.
        assertTrue(list instanceof CartoonTopicsListActivity);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(list).contains("星海少年"));
        List<String> shown = AppHost.texts(list);
        assertTrue("shown " + shown, shown.contains("暑期冒险专题") && shown.contains("冒险作品") && shown.contains("星海少年"));
    }

    /** A tapped row opens the list that the code opens for it (ComicInfoActivity); returns that list once it shows loaded. */
    private static Activity opensNodeList(AppHost host, String nodeId, String loaded) throws Exception {
        // Must run right after the tap that should open ComicInfoActivity. If nothing was started,
        // next is null and the next line fails with a NullPointerException.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComicInfoActivity.class.getName(), next.getComponent().getClassName());
        // The node id travels under the Common.NODEID_SIGN key, which is what ComicInfoActivity is
        // started with here.
        assertEquals(nodeId, next.getStringExtra(Common.NODEID_SIGN));
        Activity list = OldScreens.start(host, next, 1500);
        // The returned list screen has already shown the loaded text, so callers can read it
        // directly.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(list).contains(loaded));
        assertTrue("shown " + AppHost.texts(list), AppHost.texts(list).contains(loaded));
        return list;
    }

    /** The animation channel's recommend rows (the server's recommend items) open the item's list. */
    @Test
    public void animationRecommendRowOpensItsList() throws Exception {
        AppHost host = new AppHost();
        AnimationActivity channel = (AnimationActivity) OldScreens.start(host, OldScreens.intent(AniActivity.class), 2000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(channel).contains("竹林侠影"));
        // Recommend is the animation channel's default tab, so the current embedded activity can
        // be cast to AniRecommendActivity once the list title appears.
        AniRecommendActivity recommend = (AniRecommendActivity) channel.getLocalActivityManager().getCurrentActivity();
        // Row 2 of the recommend list is expected to open node "o2".
        Tap.item(recommend.listView, 2);
        opensNodeList(host, "o2", "竹林侠影");
    }

    @Test
    public void animationTabsShowServerRankAndCategories() throws Exception {
        AppHost host = new AppHost();
        AnimationActivity channel = (AnimationActivity) OldScreens.start(host, OldScreens.intent(AniActivity.class), 2000);
        List<String> rank = tab(host, channel, 1, "2. 星海少年");
        assertTrue("shown " + rank, rank.contains("周排行") && rank.contains("2. 星海少年"));
        // the week rank's second title (flat position 2: the group, then its rows)
        Activity ranks = channel.getLocalActivityManager().getCurrentActivity();
        // The rank tab's expandable list is looked up inside the embedded activity, not inside the
        // channel.
        Tap.item((android.widget.ExpandableListView) ranks.findViewById(com.brinevik.android.R.id.rankExpandListView), 2);
        opensNodeList(host, "o1", "星海少年");
        // The channel is still usable after the node list opened on the same host, so the category
        // tab loads normally afterwards.
        List<String> categories = tab(host, channel, 2, "搞笑");
        assertTrue("shown " + categories, categories.contains("• 冒险") && categories.contains("搞笑"));
    }

    /** The weekly rank opens its node's works: each row names its work and opens the work's detail. */
    @Test
    public void animationRankOpensNodeWorks() throws Exception {
        AppHost host = new AppHost();
        AnimationActivity channel = (AnimationActivity) OldScreens.start(host, OldScreens.intent(AniActivity.class), 2000);
        tab(host, channel, 1, "2. 星海少年");
        RankActivity rank = (RankActivity) channel.getLocalActivityManager().getCurrentActivity();
        // Row 1 of rankListView opens the weekly rank's node, "r-week", rather than a single work.
        Tap.item(rank.rankListView, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("r-week", next.getStringExtra(Common.NODEID_SIGN));
        // ComicInfoActivity lists the node's works under the rank's name, starting with the weekly
        // rank's titles.
        ComicInfoActivity works = (ComicInfoActivity) OldScreens.start(host, next, 1000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(works).contains("竹林侠影"));
        List<String> shown = AppHost.texts(works);
        assertTrue("shown " + shown, shown.contains("周排行") && shown.contains("竹林侠影") && shown.contains("机械猫日记"));

        // Row 1 of the works list starts DetailCartoonActivity for "o2". Only the intent is
        // checked; the detail screen is not started.
        Tap.item(works.listView, 1);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailCartoonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o2", next.getStringExtra("opusId"));
    }

    /**
     * With nothing viewed, the history's "go to cartoon / animation topics" buttons open the topics
     * each channel's topic tab loaded; a topic opens its own list.
     */
    @Test
    public void emptyHistoryOpensChannelTopics() throws Exception {
        AppHost host = new AppHost();
        // Both channels' topic tabs are loaded before the history starts, because its buttons open
        // the topics those tabs loaded.
        tab(host, (AnimationActivity) OldScreens.start(host, OldScreens.intent(CartoonActivity.class), 2000), 3, "武侠经典专题");
        tab(host, (AnimationActivity) OldScreens.start(host, OldScreens.intent(AniActivity.class), 2000), 3, "暑期冒险专题");
        // Emptying "recent" on the server leaves the history with nothing viewed, which is the
        // state that shows the look_cartoon and look_animation buttons.
        stubserver.OldestApi.current().getData().getJSONArray("recent").clear();
        // Page 5 of the group is the history page.
        Activity history = OldScreens.start(host, group(5), 1500);
        StandIns.waitFor(host, 10000, () -> OldScreens.find(history, com.brinevik.android.R.id.look_cartoon).isShown());
        // Pairs each history button's id with the topic list class it is expected to start.
        Object[][] buttons = { { com.brinevik.android.R.id.look_cartoon, CartoonTopicsListActivity.class },
                { com.brinevik.android.R.id.look_animation, AniTopicsListActivity.class } };
        for (Object[] button : buttons) {
            Tap.tap(OldScreens.find(history, (Integer) button[0]));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), next.getComponent().getClassName());
            // Both classes are TopicsListActivity subtypes, so one cast covers both buttons.
            TopicsListActivity topics = (TopicsListActivity) OldScreens.start(host, next, 1000);
            List<String> shown = AppHost.texts(topics);
            assertTrue("shown " + shown, shown.contains("暑期冒险专题") && shown.contains("武侠经典专题"));
            // Flat position 1 is expected to be the topic with node id "tp2". The tap reopens the
            // same list class for that topic.
            Tap.item(topics.expandableListView, 1);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), next.getComponent().getClassName());
            assertEquals("tp2", next.getStringExtra("nodeId"));
        }
    }

    /** An animation topic (the server's topic items) opens the topic list with the topic's groups. */
    @Test
    public void animationTopicShowsServerTopicGroups() throws Exception {
        AppHost host = new AppHost();
        AnimationActivity channel = (AnimationActivity) OldScreens.start(host, OldScreens.intent(AniActivity.class), 2000);
        Activity list = firstTopic(host, channel);
        // The animation channel's first topic opens AniTopicsListActivity, which shows the topic
        // heading, its works group and the works.
        assertTrue(list instanceof AniTopicsListActivity);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(list).contains("星海少年"));
        List<String> shown = AppHost.texts(list);
        assertTrue("shown " + shown, shown.contains("暑期冒险专题") && shown.contains("冒险作品") && shown.contains("星海少年"));
        // group 0 (the topic) and its row, then group 1 (its works) and its first work
        Tap.item((android.widget.ExpandableListView) list.findViewById(com.brinevik.android.R.id.topicsListView), 3);
        // Flat position 3 is the first work of the works group, "o1", which opens its node list.
        opensNodeList(host, "o1", "星海少年");
    }

    @Test
    public void themeTabsShowServerRankAndCategories() throws Exception {
        AppHost host = new AppHost();
        AnimationActivity channel = (AnimationActivity) OldScreens.start(host, OldScreens.intent(ThemeActivity.class), 2000);
        List<String> rank = tab(host, channel, 1, "1. 春日樱花主题");
        assertTrue("shown " + rank, rank.contains("热门主题") && rank.contains("1. 春日樱花主题"));
        List<String> categories = tab(host, channel, 2, "热门主题");
        // The category tab shows the group heading but not the rank's numbered row, which shows
        // the rank tab's rows are gone once the tab changes.
        assertTrue("shown " + categories, categories.contains("热门主题") && !categories.contains("1. 春日樱花主题"));
    }

    @Test
    public void originalTabsShowServerRankAndCategories() throws Exception {
        AppHost host = new AppHost();
        AnimationActivity channel = (AnimationActivity) OldScreens.start(host, OldScreens.intent(OriginalActivity.class), 2000);
        List<String> rank = tab(host, channel, 1, "3. 机械猫日记");
        assertTrue("shown " + rank, rank.contains("月排行") && rank.contains("3. 机械猫日记"));
        List<String> categories = tab(host, channel, 2, "• 冒险");
        assertTrue("shown " + categories, categories.contains("• 冒险") && categories.contains("星海少年"));

        // expanding the second category loads its titles (Robolectric's removeDialog leaves the loading dialog up)
        Activity screen = channel.getLocalActivityManager().getCurrentActivity();
        android.widget.ExpandableListView groups = (android.widget.ExpandableListView) screen.findViewById(
                com.brinevik.android.R.id.categoryExpandListView);
        // The flat position of group 1 depends on which groups above it are expanded. With group 0
        // collapsed, for example, the packed position for group 1 maps to flat index 1. Tapping
        // the group header is what expands it.
        Tap.item(groups, groups.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(1)));
        // The second category's titles arrive only after the expand, so the wait is on the
        // embedded screen, not on the channel.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("机械猫日记"));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("机械猫日记"));
    }

    /** A cartoon type's "more" list (nothing starts it: from the manifest) shows the server's opus of that type. */
    @Test
    public void cartoonMoreShowsServerTypeList() throws Exception {
        // The type list is driven entirely by its extras: typeId picks the type, titleName is the
        // heading, and template_type and channelId are passed along.
        List<String> shown = shown(OldScreens.intent(CartoonMoreActivity.class).putExtra("typeId", "k-adv")
                .putExtra("template_type", "3").putExtra("titleName", "冒险").putExtra("channelId", "2"), "星海少年");
        // The absent title belongs to another type, so the check confirms the list holds only the
        // opus of "k-adv".
        assertTrue("shown " + shown, shown.contains("冒险") && shown.contains("星海少年") && !shown.contains("竹林侠影"));
    }

    /** The originals' "more" list shows the server's originals; an item opens the original detail. */
    @Test
    public void originalMoreShowsServerOriginalsAndOpensDetail() throws Exception {
        AppHost host = new AppHost();
        // Started directly with the originals' typeId "y-new" and channel "3", as the manifest
        // allows.
        OriginalMoreActivity screen = (OriginalMoreActivity) OldScreens.start(host,
                OldScreens.intent(OriginalMoreActivity.class).putExtra("typeId", "y-new").putExtra("template_type", "3")
                        .putExtra("titleName", "原创新作").putExtra("channelId", "3"), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("云端画师"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("原创新作") && shown.contains("云端画师"));

        // Row 0 starts DetailOriginalActivity for "o4". The intent is checked, not the screen.
        Tap.item(screen.listView, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailOriginalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o4", next.getStringExtra("opusId"));
    }

    @Test
    public void brandFromMoreShowsServerBrands() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, group(1), 2000);
        // Brand rows load their text and their covers separately, so the wait covers both before
        // asserting.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("竹林动画") && rowCoverShown(screen));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("星海工作室") && shown.contains("竹林动画"));
        assertTrue(rowCoverShown(screen));
    }
}
