/*
 * Robolectric tests that start the oldest generation's personal-space, order, bookmark, comment,
 * collection and download screens, wait with StandIns.waitFor for known text, then assert on the
 * texts AppHost.texts collects or on the intent a tap queued. Each test builds its own AppHost.
 * Tests that change server data call AppHost.startServer first and edit the JSON held by
 * stubserver.OldestApi.current() before any screen is started, so the screen loads the edited
 * data. Download tests create DownloadService through a ServiceController, queue an episode with
 * DownloadManager, wait with OldScreens.awaitDownload and destroy the service afterwards.
 * Navigation is checked through getNextStartedActivity, which takes the queued intent off the
 * application shadow, so each tap that starts a screen is read exactly once.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ListView;

import com.brinevik.android.OldScreens;
import com.brinevik.android.R;
import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.RealTabHostShadow;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.android.core.DownloadManager;
import com.brinevik.android.service.DownloadService;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.model.dto.CategoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest generation's "my" screens, started as "More" (AtyMainGroup with tabNo), the space list,
 * the notification path and the detail screen start them, and their detail screens and the older
 * downloads pair, which nothing starts (from the manifest, or as the list before them starts them):
 * each shows what the server stand-in or the download database holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestMySpaceTest {

    // Tab 4 is the personal space and tab 5 the viewing history; the tests below rely on those
    // numbers.
    private static Intent group(int tabNo) {
        return OldScreens.intent(AtyMainGroup.class).putExtra("tabNo", tabNo)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void mySpaceShowsServerSectionsAndOpensMyComments() throws Exception {
        AppHost host = new AppHost();
        Activity space = OldScreens.start(host, group(4), 1500);
        // The section list is filled only after the server answers, so the test waits for the last
        // expected label before it reads the texts.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(space).contains("我的评论"));
        List<String> shown = AppHost.texts(space);
        assertTrue("shown " + shown, shown.contains("我的收藏") && shown.contains("我的评论"));

        // The list is found by walking the window's views, so the test does not depend on the
        // list's id inside the embedded tab activity.
        ListView list = firstList(space.getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Items are picked by type "3" rather than by position, so a change in section order
            // does not break the tap. Only CategoryItem rows are checked, which skips header or
            // other rows.
            if (item instanceof CategoryItem && "3".equals(((CategoryItem) item).getType())) {
                Tap.item(list, i);
            }
        }
        // Null here would mean that no item of type "3" was tapped or that the tap started
        // nothing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MyCommentActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the start, so the captured intent is started as its own screen
        // to check the comments it loads.
        Activity comments = OldScreens.start(host, next, 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(comments).contains("画风很美，期待下一话！"));
        assertTrue(AppHost.texts(comments).contains("画风很美，期待下一话！"));
    }

    /** 修改 opens a form whose fields and button say what they hold; 性别 takes only its codes; what is saved shows in the space. */
    @Test
    public void userInfoFormLabelsItsFieldsAndSaves() throws Exception {
        AppHost host = new AppHost();
        Activity space = OldScreens.start(host, group(4), 1500);
        StandIns.waitFor(host, 10000, () -> OldScreens.find(space, R.id.modifyUserinfo) != null
                && OldScreens.find(space, R.id.modifyUserinfo).isShown());
        // The button is tapped only once it is shown, because it may exist in the layout before
        // the user data has loaded.
        Tap.tap(OldScreens.find(space, R.id.modifyUserinfo));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The cast gives direct access to the form's fields and its save button.
        UserInfoActivity form = (UserInfoActivity) OldScreens.start(host, next, 500);
        List<String> shown = AppHost.texts(form);
        assertTrue("shown " + shown, shown.contains("昵称") && shown.contains("性别（0 保密，1 男，2 女）")
                && shown.contains("星座") && shown.contains("签名") && shown.contains("保存"));

        form.nameEdit.setText("竹林读者");
        // typed as a keyboard commits it: 性别 takes its codes only, not the word
        InputConnection typing = form.sexEdit.onCreateInputConnection(new EditorInfo());
        // "男" is rejected and leaves the field empty, while the digit code "1" is accepted, as the
        // two asserts below check.
        typing.commitText("男", 1);
        assertEquals("", form.sexEdit.getText().toString());
        typing.commitText("1", 1);
        assertEquals("1", form.sexEdit.getText().toString());
        Tap.tap(form.saveButton);
        // A successful save finishes the form. The space is then started afresh, so the saved name
        // and the code 1, shown as "男" per the label "1 男", must come back from the server.
        assertTrue(form.isFinishing());
        Activity again = OldScreens.start(host, group(4), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(again).contains("竹林读者"));
        assertTrue("shown " + AppHost.texts(again), AppHost.texts(again).contains("男"));
    }

    /** The history shows the server's recently viewed items; a row opens the play page with that item. */
    @Test
    public void recentlyViewedRowOpensItsItem() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, group(5), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("星海少年 第2话 星海"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("机械猫日记 第1集 开机") && shown.contains("星海少年 第2话 星海"));

        // Row 1 is the second history entry. The play page must then show that entry's title with
        // its time, which ties the row to its item.
        Tap.item(firstList(screen.getWindow().getDecorView()), 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayPageActivity.class.getName(), next.getComponent().getClassName());
        Activity play = OldScreens.start(host, next, 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(play).contains("星海少年 第2话 星海  2012-05-01 18:00"));
        // Comparing the whole text list proves that the play page shows that one line and nothing
        // else as text.
        assertEquals("[星海少年 第2话 星海  2012-05-01 18:00]", AppHost.texts(play).toString());
    }

    @Test
    public void myOrdersShowServerOrders() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(MyOrderActivity.class), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("2元/本"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("竹林侠影") && shown.contains("2元/本"));
    }

    @Test
    public void myMarksShowServerBookmarks() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(MyMarkActivity.class), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("第2话 星海"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("星海少年") && shown.contains("第2话 星海"));
    }

    /** Every opus the user has a bookmark in is listed once: the list loads the pages after the first as it is scrolled down. */
    @Test
    public void myMarksLoadEachPageOnceWhenScrolled() throws Exception {
        // The server must be running before its data is edited, because the edits go into the data
        // that the current instance serves.
        AppHost.startServer();
        com.alibaba.fastjson.JSONArray marks = stubserver.OldestApi.current().getData().getJSONArray("marks");
        for (int i = 1; i <= 14; i++) {
            // Each added mark is a clone of the first mark with a new opusId and opusName. 14
            // copies plus the original give 15 distinct opuses.
            com.alibaba.fastjson.JSONObject mark = (com.alibaba.fastjson.JSONObject) marks.getJSONObject(0).clone();
            mark.put("opusId", "m" + i);
            mark.put("opusName", "书签作品" + i);
            marks.add(mark);
        }
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(MyMarkActivity.class), 1500);
        ListView list = (ListView) screen.findViewById(R.id.showMyMarkResultList);
        // Footer views, such as a loading row, are counted by getCount, so they are subtracted to
        // count only bookmark rows. The test waits here for the first page of rows.
        StandIns.waitFor(host, 10000, () -> list.getCount() - list.getFooterViewsCount() >= 10);
        // the user scrolls to the end of the list until no more rows come
        for (int scrolled = 0; scrolled < 10000 && list.getCount() - list.getFooterViewsCount() < 15; scrolled += 500) {
            list.smoothScrollToPosition(list.getCount() - 1);
            host.settle(500);
        }
        // An extra settle lets any page request still in flight finish, so a page loaded twice
        // would show up in the counts.
        host.settle(1000);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(com.brinevik.android.adapter.ItemFields.text(list.getItemAtPosition(i), "opusName"));
        }
        assertEquals("listed " + names, 15, names.size());
        // A set of the names has the same size as the list only if no opus is listed twice.
        // Fifteen in both checks means each page arrived exactly once.
        assertEquals("listed " + names, 15, new java.util.HashSet<>(names).size());
    }

    /** An unpaid user has no combo ordered: every combo of the server is offered for ordering. */
    @Test
    public void myConsumeOffersServerCombosToUnpaidUser() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(MyConsumeActivity.class), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("动漫包月 5元/月") && AppHost.texts(screen).contains("本月消费 0 元"));
        List<String> shown = AppHost.texts(screen);
        // The ordered-combo section must come before the "未订购套餐" heading, and the server's combo
        // must come after it.
        int unordered = shown.indexOf("未订购套餐");
        assertTrue("shown " + shown, unordered > 0 && shown.indexOf("动漫包月 5元/月") > unordered
                && shown.contains("本月消费 0 元"));
        // indexOf gives -1 for an absent text, so this holds if "暂无订购" is missing or if it is
        // shown above the heading.
        assertTrue("shown " + shown, shown.indexOf("暂无订购") < unordered);
    }

    /** An episode downloaded from the detail page is listed in the main screen's "my downloads" tab. */
    @Test
    public void myDownloadsShowDownloadedOpus() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        // The service is created before addDownload so it can take up the queued episode.
        org.robolectric.android.controller.ServiceController<DownloadService> service =
                org.robolectric.Robolectric.buildService(DownloadService.class).create();
        // Channel 2 is the cartoon channel, the one the channel screens label "漫画".
        new DownloadManager(RuntimeEnvironment.getApplication()).addDownload(2, "o2", "竹林侠影", "苏白", "", "",
                "武侠", "0", "o2c1", "第1话 竹林", "", 1, 0);
        OldScreens.awaitDownload(host, 2, "o2c1");
        Activity main = OldScreens.start(host, OldScreens.intent(MainActivity.class), 2000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(main).contains("竹林侠影"));
        // The service is destroyed only after the main screen has shown the opus, so it does not
        // outlive the test.
        service.destroy();
        assertTrue("shown " + AppHost.texts(main), AppHost.texts(main).contains("竹林侠影"));
    }

    /**
     * With no cartoon downloaded (an animation is), the downloads' cartoon tab offers "I want to
     * download cartoons": it lists the cartoon channel's works, and a work opens its detail.
     */
    @Test
    public void emptyDownloadsOfferChannelWorks() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        // Channel 4 is the animation channel. Downloading there leaves the cartoon tab empty while
        // the download database is not empty.
        download(host, 4, "o3", "机械猫日记", "陈果", "搞笑", "o3c1", "第1集 开机", 1);
        Activity main = OldScreens.start(host, OldScreens.intent(MainActivity.class), 2000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(main).contains("下载漫画"));
        // Tabs and buttons are found by their exact label text, because these views are reached by
        // what they show.
        Tap.tap(labelled(main.getWindow().getDecorView(), "下载漫画"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(main).contains("我要下载漫画"));
        Tap.tap(labelled(main.getWindow().getDecorView(), "我要下载漫画"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnlineMovieActivity.class.getName(), next.getComponent().getClassName());
        OnlineMovieActivity works = (OnlineMovieActivity) OldScreens.start(host, next, 1000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(works).contains("竹林侠影"));
        assertTrue("shown " + AppHost.texts(works), AppHost.texts(works).contains("星海少年"));

        // The works list row 1 must open the detail of opus o1, checked through the queued
        // intent's opusId extra.
        Tap.item(works.listView, 1);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailCartoonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o1", next.getStringExtra("opusId"));
    }

    /** One episode downloaded through the download service, which then stops. */
    private static void download(AppHost host, int channelId, String opusId, String opusName, String author,
            String type, String contentId, String contentName, int index) {
        // Each call creates its own service and destroys it after the episode is stored, so no
        // service is left running between calls.
        org.robolectric.android.controller.ServiceController<DownloadService> service =
                org.robolectric.Robolectric.buildService(DownloadService.class).create();
        new DownloadManager(RuntimeEnvironment.getApplication()).addDownload(channelId, opusId, opusName, author, "", "",
                type, "0", contentId, contentName, "", index, 0);
        OldScreens.awaitDownload(host, channelId, contentId);
        service.destroy();
    }

    // Depth-first search for the first TextView, including Button subclasses, whose text equals
    // the given text exactly. It returns null if none matches, and the caller's tap then gets
    // null.
    private static android.view.View labelled(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = labelled(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's detail for one channel shows the opus the user collected (on the server). */
    @Test
    public void collectionDetailShowsCollectedOpus() throws Exception {
        AppHost.startServer();
        // The opus is collected on the server before the screen starts, and the success check
        // makes sure the screen has something to load.
        assertTrue(OpusActionRequest.send(OpusActionRequest.ACTION_COLLECT, "4", "o3").isSuccess());
        AppHost host = new AppHost();
        // The channel name passed in must appear as the screen's title text alongside the
        // collected opus.
        Activity screen = OldScreens.start(host, OldScreens.intent(MyCollectionDetailActivity.class)
                .putExtra("channelId", 4).putExtra("channelName", "动画"), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("机械猫日记"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("动画") && shown.contains("机械猫日记"));
    }

    /** The comment detail shows the server's comments (not its bookmarks), once. */
    @Test
    public void commentDetailShowsServerComments() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(MyCommentDetailActivity.class)
                .putExtra("channelId", 2).putExtra("channelName", "漫画"), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("星海少年"));
        List<String> shown = AppHost.texts(screen);
        // the server gives one row per opus; the bookmark's time would show a bookmark row
        assertEquals("shown " + shown, 1, java.util.Collections.frequency(shown, "星海少年"));
        assertFalse("shown " + shown, shown.contains("2012-03-18 21:00"));
    }

    /** An opus's bookmarks are listed once each, though the list may ask for more as it is laid out. */
    @Test
    public void markDetailShowsOpusBookmarksOnce() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(MyMarkDetailActivity.class)
                .putExtra("opusId", "o1"), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("第2话 星海"));
        List<String> shown = AppHost.texts(screen);
        // Exactly one row for the bookmark, even if the list asks for more data while it is laid
        // out.
        assertEquals("shown " + shown, 1, java.util.Collections.frequency(shown, "第2话 星海"));
    }

    @Test
    public void orderDetailShowsServerOrders() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(MyOrderDetailActivity.class)
                .putExtra("channelId", 2).putExtra("channelName", "漫画"), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("2元/本"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("竹林侠影") && shown.contains("2元/本"));
    }

    /** An ordered cartoon's detail shows the server's ordered episodes. */
    @Test
    public void cartoonOrderDetailShowsOrderedEpisodes() throws Exception {
        AppHost host = new AppHost();
        // channelId is put as a String here, while the channel detail screens above receive it as
        // an int.
        Activity screen = OldScreens.start(host, OldScreens.intent(CartoonOrderDetailActivity.class)
                .putExtra("opusId", "o2").putExtra("channelId", "2").putExtra("opusName", "竹林侠影"), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("2012-04-09 10:00"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("竹林侠影") && shown.contains("第1话 竹林")
                && shown.contains("2012-04-09 10:00"));
    }

    /** The order page's "my orders" button opens the consumption page. */
    @Test
    public void orderPageOpensMyConsume() {
        AppHost host = new AppHost();
        // Only the button's navigation is checked, so a short start time is used and no server
        // content is awaited.
        Activity screen = OldScreens.start(host, OldScreens.intent(OrderDetailActivity.class)
                .putExtra("channelId", 2).putExtra("opusId", "o2"), 300);
        Tap.tap(screen.findViewById(R.id.btnJumpMyOrderActivity));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyConsumeActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The older downloads list shows a downloaded opus; its item opens the opus's downloaded episodes,
     * and an episode plays from its file through the channel's player plugin.
     */
    @Test
    public void downloadedOpusListOpensItsEpisodes() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        download(host, 2, "o1", "星海少年", "林川", "冒险", "o1c2", "第2话 星海", 2);
        // The list is opened for channel 2, the channel the episode was downloaded in.
        Activity list = OldScreens.start(host, OldScreens.intent(DownloadedOpusActivity.class)
                .putExtra("channelId", 2), 1000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(list).contains("星海少年"));
        assertTrue("shown " + AppHost.texts(list), AppHost.texts(list).contains("星海少年"));

        ListView opus = (ListView) list.findViewById(R.id.list_downloaded);
        for (int i = 0; i < opus.getCount(); i++) {
            // The row is chosen by opusId, so the test does not rely on the order of rows.
            if ("o1".equals(((com.brinevik.model.dto.download.DownloadItem) opus.getItemAtPosition(i)).getOpusId())) {
                Tap.item(opus, i);
            }
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadedOpusDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity episodes = OldScreens.start(host, next, 1000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(episodes).contains("第2话 星海"));
        assertTrue("shown " + AppHost.texts(episodes), AppHost.texts(episodes).contains("第2话 星海"));

        android.content.pm.PackageInfo plugin = new android.content.pm.PackageInfo();
        plugin.packageName = "com.brinevik.plugin.cartoon";
        // A package with the cartoon plugin's name is installed in the shadow package manager so
        // the play path finds a player for this channel.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin);
        ListView episodeList = (ListView) episodes.findViewById(R.id.list_downloaded);
        // The file path is read from the first episode before the tap, so the play intent can be
        // compared against it.
        String file = ((com.brinevik.model.dto.download.DownloadDetail) episodeList.getItemAtPosition(0)).getFilePath();
        Tap.item(episodeList, 0);
        // peekNextStartedActivity does not take the intent off the queue, so the following
        // getNextStartedActivity still returns it.
        StandIns.waitFor(host, 10000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.brinevik.service.impl.ConnectionChecker.ACTION_PLAY, play.getAction());
        assertEquals(file, play.getStringExtra("playUrl"));
        // A non-empty file proves that the download wrote real data and did not just record a
        // path.
        assertTrue(new java.io.File(file).length() > 0);
    }

    /** An opus with more than ten downloaded episodes lists every one of them. */
    @Test
    public void downloadedOpusListsEveryEpisode() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        com.alibaba.fastjson.JSONObject urls = stubserver.OldestApi.current().getData().getJSONObject("actions")
                .getJSONObject("getDownloadUrl").getJSONObject("values");
        for (int i = 1; i <= 12; i++) {
            // Every episode id o1c2 to o1c12 reuses o1c1's download URL, and putIfAbsent keeps
            // o1c1's own entry. This way each of the 12 downloads can finish.
            urls.putIfAbsent("o1c" + i, urls.get("o1c1"));
            download(host, 2, "o1", "星海少年", "林川", "冒险", "o1c" + i, "第" + i + "话", i);
        }
        Activity list = OldScreens.start(host, OldScreens.intent(DownloadedOpusActivity.class)
                .putExtra("channelId", 2), 1000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(list).contains("星海少年"));
        ListView opus = (ListView) list.findViewById(R.id.list_downloaded);
        for (int i = 0; i < opus.getCount(); i++) {
            if ("o1".equals(((com.brinevik.model.dto.download.DownloadItem) opus.getItemAtPosition(i)).getOpusId())) {
                Tap.item(opus, i);
            }
        }
        Activity episodes = OldScreens.start(host, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 1000);
        ListView episodeList = (ListView) episodes.findViewById(R.id.list_downloaded);
        // Twelve rows, more than ten, shows that the episode list is not cut to a single page.
        assertEquals(12, episodeList.getCount());
    }

    /** With nothing of its channel downloaded, the older downloads list says so. */
    @Test
    public void downloadedOpusListWithoutDownloadsSaysSo() throws Exception {
        AppHost host = new AppHost();
        Activity list = OldScreens.start(host, OldScreens.intent(DownloadedOpusActivity.class)
                .putExtra("channelId", 2), 1000);
        // No download was made in this test, so the channel has nothing and the empty-state text
        // must be shown.
        assertTrue("shown " + AppHost.texts(list), AppHost.texts(list).contains("暂无下载"));
    }

    /**
     * The downloaded episodes of an opus (as the downloads tab's item starts the screen): a waiting
     * episode is paused from its row, a downloaded one deleted from its long-press menu.
     */
    @Test
    public void myDownloadedDetailPausesAndDeletesEpisodes() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        DownloadManager manager = new DownloadManager(RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ServiceController<DownloadService> service =
                org.robolectric.Robolectric.buildService(DownloadService.class).create();
        manager.addDownload(2, "o2", "竹林侠影", "苏白", "", "", "武侠", "0", "o2c2", "第2话 剑意", "", 2, 0);
        OldScreens.awaitDownload(host, 2, "o2c2");
        // The settle lets the finished download settle into the database before the service is
        // destroyed.
        host.settle(500);
        service.destroy();
        // added while no service runs: it waits until the service takes it up
        manager.addDownload(2, "o2", "竹林侠影", "苏白", "", "", "武侠", "0", "o2c1", "第1话 竹林", "", 1, 0);
        // A new service is created after o2c1 was added, so o2c1 is in the waiting state when the
        // screen lists it.
        service = org.robolectric.Robolectric.buildService(DownloadService.class).create();
        Intent intent = OldScreens.intent(MyDownloadedDetailActivity.class).putExtra("opusName", "竹林侠影")
                .putExtra("opusId", "o2").putExtra("channelId", "2").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity screen = OldScreens.start(host, intent, 1000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("第1话 竹林") && AppHost.texts(screen).contains("第2话 剑意"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("竹林侠影") && shown.contains("第2话 剑意") && shown.contains("第1话 竹林"));

        ListView episodes = (ListView) screen.findViewById(R.id.downLoadingList);
        // row gives an adapter position while getChildAt takes a visible-child index. The two
        // match here because the list is freshly laid out from its top with no header rows.
        Tap.tap(episodes.getChildAt(row(episodes, "o2c1")).findViewById(R.id.adapter_download_action));
        host.settle(500);
        // The status is read from the adapter's entity after the tap, so the pause must have
        // changed the listed item.
        assertEquals(com.brinevik.dao.impl.DownloadDbHelper.STATUS_PAUSED, entity(episodes, "o2c1").getStatus());

        episodes.getChildAt(row(episodes, "o2c2")).performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Item 1 of the long-press menu is the delete entry. Its confirmation dialog is the latest
        // dialog, accepted with the positive button.
        Tap.item(menu.getListView(), 1);
        Tap.tap(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        host.settle(500);
        service.destroy();
        // A fresh screen reloads the list from the database, so the remaining row shows what was
        // actually deleted.
        ListView left = (ListView) OldScreens.start(host, intent, 1000).findViewById(R.id.downLoadingList);
        StandIns.waitFor(host, 10000, () -> left.getCount() == 1);
        assertEquals(1, left.getCount());
        assertEquals("o2c1", entity(left, "o2c1").getContentId());
    }

    /** The back key closes an opus's downloaded episodes. */
    @Test
    public void myDownloadedDetailClosesWithBack() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(MyDownloadedDetailActivity.class)
                .putExtra("opusName", "竹林侠影").putExtra("opusId", "o2").putExtra("channelId", "2"), 1000);
        // A full press, down then up, is dispatched, as a real back key delivers both events.
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    // Finds the row through row, so a missing content id fails with row's AssertionError rather
    // than a cast or index error.
    private static com.brinevik.model.dto.download.DownloadEntity entity(ListView list, String contentId) {
        return (com.brinevik.model.dto.download.DownloadEntity) list.getItemAtPosition(row(list, contentId));
    }

    // Linear search by content id over the adapter items. Every item is cast to DownloadEntity, so
    // the list must hold only such items.
    private static int row(ListView list, String contentId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (contentId.equals(((com.brinevik.model.dto.download.DownloadEntity) list.getItemAtPosition(i)).getContentId())) {
                return i;
            }
        }
        throw new AssertionError("no row " + contentId);
    }

    // Depth-first search that returns the first ListView under the given view, or null when there
    // is none.
    private static ListView firstList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
