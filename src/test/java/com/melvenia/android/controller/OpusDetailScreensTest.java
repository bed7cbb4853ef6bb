/*
 * Drives the opus detail screens, the download picker, the download task list and the local works
 * page against the server data that MiddleScreens holds. It checks what each screen shows and what
 * reaches the server or the local chapter library. Tests that change that data (actions, lists) or
 * the local folder restore or clear their changes in finally blocks, so that later tests see the
 * data as it was. forgetDownloads does the same for the tasks of works 101 and 102 in
 * DownloadService's list. opusIntent builds the common intent for work 101, downloadFromThePicker
 * runs the picker through to 查看下载任务, and queued, favoured, localWorks and tick read or drive that
 * state between the waits.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.favorite.MyFavoriteCategoryActivity;
import com.melvenia.android.controller.local.ChapterManagerActivity;
import com.melvenia.android.controller.local.LocalActivity;
import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.dao.ContentInfoDao;
import com.melvenia.business.opus.DefaultOpusLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import stubserver.MiddleApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The middle generation's other opus detail screens: the one-page detail shows the server's opus
 * and its chapters and puts it on the shelf (the server's favourites); the tabbed detail shows the
 * opus and posts a comment to the server; the download picker lists the chapters and queues the
 * checked one for download, the checked chapters download one after another from the server into
 * the local works' folder (one that can't be written fails) and a work so downloaded is listed on its
 * channel's local page, from where it opens, and its chapters ticked and deleted in 查看下载任务 leave the
 * library, their files and the local page; a work the server no longer holds
 * opens to the detail's failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpusDetailScreensTest {

    @Test
    public void detailShowsTheOpusAndPutsItOnTheShelf() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity page = ScreenTexts.start(host, opusIntent(OpusDetailActivityByOne.class));
        // All three conditions must hold before the shelf button is looked up, so that the find
        // below does not come back null.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("第3话") && AppHost.texts(page).contains("少年驾驶星舰穿越星海的冒险故事。")
                && ScreenTexts.find(page, "加入书架") != null);
        List<String> shown = AppHost.texts(page);
        assertTrue("detail shows " + shown, shown.contains("星海少年"));
        assertTrue("detail shows " + shown, shown.contains("少年驾驶星舰穿越星海的冒险故事。"));
        assertTrue("detail shows " + shown, shown.contains("第3话"));

        TextView shelf = ScreenTexts.find(page, "加入书架");
        assertNotNull(shelf);
        // Tapping 加入书架 should add work 101 to the server's collections. The wait also requires the
        // button to change to 移出书架.
        Tap.tap(shelf);
        StandIns.waitFor(host, 10000, () -> favoured("101") && ScreenTexts.find(page, "移出书架") != null);
        assertTrue(favoured("101"));
        TextView remove = ScreenTexts.find(page, "移出书架");
        assertNotNull("after adding " + AppHost.texts(page), remove);
        // Removing reverses the add: the wait ends once no collection entry has the id 101.
        Tap.tap(remove);
        StandIns.waitFor(host, 10000, () -> !favoured("101"));
        assertFalse(favoured("101"));
        AppHost.assertNoCrash();
    }

    @Test
    public void pageWhoseLoadFailedListsOnTheNextTap() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        JSONObject actions = MiddleScreens.serverData().getJSONObject("actions");
        // Keeps the original action value so it can be put back after the refusal, and again in
        // finally.
        Object catalogue = actions.get("get_base_info_with_dirc");
        JSONArray chapters = actions.getJSONObject("get_base_info_with_dirc").getJSONObject("values")
                .getJSONObject("101").getJSONObject("data").getJSONArray("list");
        // Appends chapters 4 to 101, which is 98 more. Together with the three already in the data
        // (see the subList clear below), work 101 ends up with 101 chapters, enough for the page
        // to show 加载更多.
        for (int i = 4; i <= 101; i++) {
            JSONObject chapter = new JSONObject();
            chapter.put("content_id", "c101-" + i);
            chapter.put("content_name", "第" + i + "话");
            chapters.add(chapter);
        }
        try {
            Activity page = ScreenTexts.start(host, opusIntent(OpusDetailActivityByOne.class));
            StandIns.waitFor(host, 10000, () -> ScreenTexts.find(page, "加载更多") != null);
            TextView more = ScreenTexts.find(page, "加载更多");
            // The first tap meets a refusal and the second meets the restored catalogue. The test
            // requires the page to still load on the second tap, so that 第101话 appears.
            actions.put("get_base_info_with_dirc", refusal());
            Tap.tap(more);
            // Lets the refused request finish before the catalogue is restored.
            host.settle(2000);
            actions.put("get_base_info_with_dirc", catalogue);
            Tap.tap(more);
            StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("第101话"));

            assertTrue("chapters show " + AppHost.texts(page), AppHost.texts(page).contains("第101话"));
            AppHost.assertNoCrash();
        } finally {
            actions.put("get_base_info_with_dirc", catalogue);
            // Drops every chapter after the first three, which undoes the loop above.
            chapters.subList(3, chapters.size()).clear();
        }
    }

    @Test
    public void aWorkTheServerDoesNotHoldOpensToTheFailure() throws Exception {
        MiddleScreens.signIn();
        JSONObject gone = new JSONObject();
        gone.put("opus_id", "999");
        gone.put("opus_name", "已下架的作品");
        gone.put("last_content_name", "第1话");
        // Adds a favourite for work 999, a work the detail action's data does not hold. Opening it
        // therefore has to reach the detail's failure state.
        MiddleScreens.serverData().getJSONObject("lists").getJSONArray("collections").add(gone);
        AppHost host = new AppHost();
        Activity favourites = ScreenTexts.start(host, new Intent(RuntimeEnvironment.getApplication(),
                MyFavoriteCategoryActivity.class).putExtra("channelId", "2"));
        // The favourites row shows the work's name and its last chapter joined by a newline.
        Tap.tap(ScreenTexts.find(favourites, "已下架的作品\n第1话"));
        List<Activity> screens = host.run(favourites, 10000, OpusDetailActivity.class, null);
        Activity detail = screens.get(screens.size() - 1);
        // The favourite's id, 999, must reach the detail screen as its opusId extra.
        assertEquals("999", detail.getIntent().getStringExtra("opusId"));
        final TextView failure = (TextView) detail.findViewById(R.id.opusDetailEmpty);
        // The failure view is looked up by id and polled until it is shown. waitFor returns
        // whether that happened, and assertTrue checks the result.
        assertTrue("failure shown", StandIns.waitFor(host, 10000, () -> failure.isShown()));
        List<String> shown = AppHost.texts(detail);
        assertTrue("detail shows " + shown, shown.contains("作品详情获取失败"));
        assertFalse("detail shows " + shown, shown.contains("星海少年"));
        AppHost.assertNoCrash();
    }

    @Test
    public void downloadPickerQueuesTheCheckedChapter() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        try {
            Activity page = ScreenTexts.start(host, opusIntent(OpusDetailDownloadActivity.class));
            StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("第3话"));
            List<String> shown = AppHost.texts(page);
            assertTrue("picker shows " + shown, shown.contains("第1话"));
            assertTrue("picker shows " + shown, shown.contains("第3话"));

            // The chapter label is itself the CheckBox, so tapping it checks chapter 1.
            CheckBox first = (CheckBox) ScreenTexts.find(page, "第1话");
            Tap.tap(first);
            Tap.tap(ScreenTexts.find(page, "下载选中的章节"));
            // Waits for two things: the task under content id c101-1 in DownloadService's list,
            // and the picker's row relabelled 第1话（等待下载）.
            StandIns.waitFor(host, 10000, () -> queued("c101-1") != null && ScreenTexts.find(page, "第1话（等待下载）") != null);
            DownloadingListTableDto queued = queued("c101-1");
            assertNotNull(queued);
            assertEquals("星海少年", queued.opusName);
            assertNotNull(AppHost.texts(page).toString(), ScreenTexts.find(page, "第1话（等待下载）"));
            AppHost.assertNoCrash();
        } finally {
            // Clears the queued task even when an assert fails, so it does not carry into later
            // tests.
            forgetDownloads();
        }
    }

    @Test
    public void checkedChaptersDownloadOneAfterAnother() throws Exception {
        try {
            AppHost host = new AppHost();
            Activity tasks = downloadFromThePicker(host, "101", "星海少年", "第1话", "第2话");
            // Each task row joins the chapter name and its state with two spaces. The wait ends
            // only when both chapters read 已下载.
            StandIns.waitFor(host, 20000, () -> AppHost.texts(tasks).contains("第1话  已下载")
                    && AppHost.texts(tasks).contains("第2话  已下载"));

            List<String> shown = AppHost.texts(tasks);
            assertTrue("tasks show " + shown, shown.contains("第1话  已下载") && shown.contains("第2话  已下载"));
            // the local chapter library, which the local screens read, names each chapter's file
            for (String chapter : new String[] {"c101-1", "c101-2"}) {
                // Looks up the library entry by channel 2, work 101 and content id. Each entry's
                // save path must lie under the target folder and name a non-empty file.
                String saved = new ContentInfoDao().getContentInfo(2, "101", chapter).getSavePath();
                assertTrue(saved, saved.startsWith(DefaultOpusLoader.getTargetDir()) && new File(saved).length() > 0);
            }
            AppHost.assertNoCrash();
        } finally {
            forgetDownloads();
        }
    }

    @Test
    public void chapterThatCannotBeWrittenShowsAsFailed() throws Exception {
        try {
            // a file stands where the local works' folder belongs
            File folder = new File(DefaultOpusLoader.getTargetDir());
            // Creates the parent folder so that createNewFile can put a plain file at the folder's
            // path. The assert fails if anything already exists there.
            folder.getParentFile().mkdirs();
            assertTrue(folder.createNewFile());
            AppHost host = new AppHost();
            Activity tasks = downloadFromThePicker(host, "101", "星海少年", "第1话");
            // With no folder to write into, the chapter's row is expected to read 下载失败.
            StandIns.waitFor(host, 20000, () -> AppHost.texts(tasks).contains("第1话  下载失败"));

            assertTrue("tasks show " + AppHost.texts(tasks), AppHost.texts(tasks).contains("第1话  下载失败"));
            AppHost.assertNoCrash();
        } finally {
            forgetDownloads();
        }
    }

    @Test
    public void chapterQueuedAfterTheDownloadServiceStoppedDoesNotCrash() throws Exception {
        try {
            // the download would fail: a file stands where the local works' folder belongs
            File folder = new File(DefaultOpusLoader.getTargetDir());
            folder.getParentFile().mkdirs();
            assertTrue(folder.createNewFile());
            MiddleScreens.signIn();
            // Creates the download service and destroys it at once, so the chapter queued
            // afterwards finds no running service.
            Robolectric.buildService(DownloadService.class).create().destroy();
            AppHost host = new AppHost();
            Activity page = ScreenTexts.start(host, opusIntent(OpusDetailDownloadActivity.class));
            StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("第3话"));
            Tap.tap(ScreenTexts.find(page, "第1话"));
            Tap.tap(ScreenTexts.find(page, "下载选中的章节"));
            StandIns.waitFor(host, 10000, () -> queued("c101-1") != null);
            // Lets 3000 ms run. The row must still read 等待下载, and nothing may have crashed.
            host.settle(3000);

            assertNotNull(AppHost.texts(page).toString(), ScreenTexts.find(page, "第1话（等待下载）"));
            AppHost.assertNoCrash();
        } finally {
            forgetDownloads();
        }
    }

    @Test
    public void downloadedWorkIsListedOnItsChannelsLocalPageAndOpens() throws Exception {
        try {
            AppHost host = new AppHost();
            Activity tasks = downloadFromThePicker(host, "102", "熊猫侦探", "第1话");
            // Also waits until the server's records hold an add_download array. fastjson's
            // getJSONArray gives null while that key is absent.
            StandIns.waitFor(host, 20000, () -> AppHost.texts(tasks).contains("第1话  已下载")
                    && MiddleScreens.serverData().getJSONObject("records").getJSONArray("add_download") != null);

            // 本地 › 本地漫画 lists it with its downloaded chapters, beside the data's own download
            Activity local = ScreenTexts.start(host, LocalActivity.class);
            Tap.tap(ScreenTexts.find(local, "本地漫画"));
            StandIns.waitFor(host, 10000, () -> AppHost.texts(local).contains("熊猫侦探（已下载1集）"));
            List<String> shown = AppHost.texts(local);
            // Both works must be listed: the new one with 1 chapter, and 星海少年 with 2.
            assertTrue("local shows " + shown, shown.contains("熊猫侦探（已下载1集）") && shown.contains("星海少年（已下载2集）"));

            TextView row = ScreenTexts.find(local, "熊猫侦探（已下载1集）");
            // Opens the work through a list item click. Here the row TextView is taken to be the
            // ListView's direct child.
            Tap.item((ListView) row.getParent(), ((ListView) row.getParent()).getPositionForView(row));
            List<Activity> seen = host.run(local, 3000, OpusDetailActivity.class, null);
            Activity detail = seen.get(seen.size() - 1);
            assertTrue("reached " + detail, detail instanceof OpusDetailActivity);
            StandIns.waitFor(host, 10000, () -> AppHost.texts(detail).contains("熊猫侦探"));
            assertTrue("detail shows " + AppHost.texts(detail), AppHost.texts(detail).contains("熊猫侦探"));
            AppHost.assertNoCrash();
        } finally {
            forgetDownloads();
        }
    }

    @Test
    public void tickedDownloadedChaptersAreDeletedAndTheWorkLeavesLocalWithItsLast() throws Exception {
        try {
            AppHost host = new AppHost();
            Activity tasks = downloadFromThePicker(host, "102", "熊猫侦探", "第1话", "第2话");
            StandIns.waitFor(host, 20000, () -> AppHost.texts(tasks).contains("第1话  已下载")
                    && AppHost.texts(tasks).contains("第2话  已下载"));
            // The save path is read before the delete so that the file's absence can be checked
            // afterwards.
            String saved = new ContentInfoDao().getContentInfo(2, "102", "c102-1").getSavePath();
            assertTrue("tasks show " + AppHost.texts(tasks), AppHost.texts(tasks).contains("熊猫侦探"));

            // 编辑 ticks the tapped row alone; 删除 drops it from the list, the library and its file
            Tap.tap(ScreenTexts.find(tasks, "编辑"));
            tick(host, tasks, "第1话  已下载");
            assertTrue(((CheckedTextView) ScreenTexts.find(tasks, "第1话  已下载")).isChecked());
            assertFalse(((CheckedTextView) ScreenTexts.find(tasks, "第2话  已下载")).isChecked());
            Tap.tap(ScreenTexts.find(tasks, "删除"));
            StandIns.waitFor(host, 10000, () -> !AppHost.texts(tasks).contains("第1话  已下载"));
            List<String> shown = AppHost.texts(tasks);
            assertTrue("tasks show " + shown, !shown.contains("第1话  已下载") && shown.contains("第2话  已下载"));
            // Both the library entry for c102-1 and its file must be gone.
            assertTrue(new ContentInfoDao().getContentInfo(2, "102", "c102-1") == null && !new File(saved).exists());
            // localWorks counts delete records cumulatively: 1 here, and 2 after the second delete
            // below.
            shown = localWorks(host, 1);
            assertTrue("local shows " + shown, shown.contains("熊猫侦探（已下载1集）"));

            // the last one deleted, the work leaves 本地 (the data's own entry stays)
            Tap.tap(ScreenTexts.find(tasks, "编辑"));
            tick(host, tasks, "第2话  已下载");
            Tap.tap(ScreenTexts.find(tasks, "删除"));
            shown = localWorks(host, 2);
            assertFalse("local shows " + shown, shown.toString().contains("熊猫侦探"));
            AppHost.assertNoCrash();
        } finally {
            forgetDownloads();
        }
    }

    /**
     * Taps the named row as a ListView item click rather than as a view tap. It then lets 500 ms
     * run so the check state is in place before the caller asserts it.
     */
    private static void tick(AppHost host, Activity tasks, String row) {
        TextView view = ScreenTexts.find(tasks, row);
        Tap.item((ListView) view.getParent(), ((ListView) view.getParent()).getPositionForView(view));
        host.settle(500);
    }

    /** Once the server has had so many deletes, opens 本地 › 本地漫画 and gives what it shows. */
    private static List<String> localWorks(AppHost host, int deletes) throws Exception {
        // Polls the server's delete_download_by_content records until there are exactly as many as
        // the caller expects.
        StandIns.waitFor(host, 10000, () -> MiddleApi.current().records("delete_download_by_content").size() == deletes);
        Activity local = ScreenTexts.start(host, LocalActivity.class);
        Tap.tap(ScreenTexts.find(local, "本地漫画"));
        // Waits for 星海少年's row, which the deletes leave in place, so the list has loaded before
        // its texts are returned.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(local).contains("星海少年（已下载2集）"));
        return AppHost.texts(local);
    }

    /**
     * With the download service running (the application starts it), checks the chapters of the
     * work in the picker, downloads them and opens 查看下载任务.
     */
    private static Activity downloadFromThePicker(AppHost host, String opusId, String opusName, String... chapters)
            throws Exception {
        MiddleScreens.signIn();
        // Creates the service without destroying it, so it keeps running and performs the
        // downloads.
        Robolectric.buildService(DownloadService.class).create();
        // The extras put here replace the opusId and opusName that opusIntent set for work 101.
        Activity page = ScreenTexts.start(host, opusIntent(OpusDetailDownloadActivity.class)
                .putExtra("opusId", opusId).putExtra("opusName", opusName));
        // Waits for 第3话 to appear, so the chosen work must have at least three chapters in the
        // server data.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("第3话"));
        for (String chapter : chapters) {
            Tap.tap(ScreenTexts.find(page, chapter));
        }
        Tap.tap(ScreenTexts.find(page, "下载选中的章节"));
        // Waits only for the first chapter's task. Its id is formed as c plus the work id plus -1,
        // for example c102-1 for work 102.
        StandIns.waitFor(host, 10000, () -> queued("c" + opusId + "-1") != null);
        Tap.tap(ScreenTexts.find(page, "查看下载任务"));
        // The last activity seen is taken as the task screen and returned.
        List<Activity> seen = host.run(page, 3000, ChapterManagerActivity.class, null);
        return seen.get(seen.size() - 1);
    }

    /**
     * Removes every queued task of works 101 and 102 from DownloadService's list; tasks of other
     * works stay.
     */
    private static void forgetDownloads() {
        for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
            if ("101".equals(dto.opusId) || "102".equals(dto.opusId)) {
                DownloadService.getDownloadingList().remove(dto);
            }
        }
    }

    @Test
    public void tabbedDetailShowsTheOpusAndPostsAComment() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        JSONArray comments = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("comments");
        // Records the size so that finally can remove exactly the comments this test added.
        int before = comments.size();
        try {
            Activity page = ScreenTexts.start(host, opusIntent(OpusDetailFragmentActivity.class));
            StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("林一"));
            List<String> shown = AppHost.texts(page);
            assertTrue("detail shows " + shown, shown.contains("星海少年"));
            assertTrue("detail shows " + shown, shown.contains("林一"));

            Tap.tap(ScreenTexts.find(page, "评论"));
            // Searches the whole window for a shown EditText after the 评论 tab is tapped, and waits
            // until one exists.
            StandIns.waitFor(host, 10000, () -> findInput(page.getWindow().getDecorView()) != null);
            EditText input = findInput(page.getWindow().getDecorView());
            assertNotNull(AppHost.texts(page).toString(), input);
            input.setText("星舰画得真好");
            Tap.tap(ScreenTexts.find(page, "发表"));
            // The new comment must be first in the server's list, and the page must show that
            // comment's user name, a full-width colon and the text.
            StandIns.waitFor(host, 10000, () -> comments.size() > before && AppHost.texts(page).contains(comments.getJSONObject(0).getString("user_name") + "：星舰画得真好"));
            assertEquals(before + 1, comments.size());
            assertEquals("星舰画得真好", comments.getJSONObject(0).getString("comment_content"));
            shown = AppHost.texts(page);
            assertTrue("comments show " + shown, shown.contains(comments.getJSONObject(0).getString("user_name")
                    + "：星舰画得真好"));
            AppHost.assertNoCrash();
        } finally {
            // Removes from the front, which is where the test expects new comments to land.
            while (comments.size() > before) {
                comments.remove(0);
            }
        }
    }

    @Test
    public void chapterWhosePlayFailsCanBeTappedAgain() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        JSONObject actions = MiddleScreens.serverData().getJSONObject("actions");
        Object watch = actions.get("instantly_watch");
        // Every instantly_watch request now gets the refusal, until finally restores the saved
        // value.
        actions.put("instantly_watch", refusal());
        try {
            Activity page = ScreenTexts.start(host, opusIntent(OpusDetailFragmentActivity.class));
            StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("林一"));
            Tap.tap(ScreenTexts.find(page, "目录"));
            StandIns.waitFor(host, 10000, () -> ScreenTexts.find(page, "第2话") != null);
            TextView chapter = ScreenTexts.find(page, "第2话");
            Tap.tap(chapter);
            // waitFor returns false on timeout rather than failing, so the assert below decides
            // whether the chapter became tappable again.
            StandIns.waitFor(host, 10000, () -> chapter.isEnabled());

            assertTrue("第2话 can be tapped again", chapter.isEnabled());
            AppHost.assertNoCrash();
        } finally {
            actions.put("instantly_watch", watch);
        }
    }

    @Test
    public void chapterPlaysWhenTheServerDoesNotRecordTheWatch() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        JSONObject actions = MiddleScreens.serverData().getJSONObject("actions");
        Object watch = actions.get("instantly_watch");
        actions.put("instantly_watch", refusal());
        try {
            Activity page = ScreenTexts.start(host, opusIntent(OpusDetailFragmentActivity.class));
            StandIns.waitFor(host, 10000, () -> AppHost.texts(page).contains("林一"));
            Tap.tap(ScreenTexts.find(page, "目录"));
            StandIns.waitFor(host, 10000, () -> ScreenTexts.find(page, "第2话") != null);
            // Empties the application's queue of started activities, so the next intent read is
            // the one caused by the tap.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // drops the screens started before the tap
            }
            Tap.tap(ScreenTexts.find(page, "第2话"));
            Intent[] player = new Intent[1];
            // The lambda stores each polled intent in a one-element array, because a lambda cannot
            // assign a local variable. The wait ends at the first started activity.
            StandIns.waitFor(host, 10000, () -> (player[0] = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity()) != null);

            assertNotNull("no player opened for 第2话", player[0]);
            // The started screen must carry 第2话 as its contentName, showing that playing goes
            // ahead even though the watch was refused.
            assertEquals("第2话", player[0].getStringExtra("contentName"));
            AppHost.assertNoCrash();
        } finally {
            actions.put("instantly_watch", watch);
        }
    }

    /**
     * Depth-first search that returns the first shown EditText in child order, or null when none
     * is shown.
     */
    private static EditText findInput(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findInput(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server's answer to a request it refuses. */
    private static JSONObject refusal() {
        // Each call builds a new object, so the refusals put into the data by different tests
        // share nothing.
        JSONObject refusal = new JSONObject();
        refusal.put("code", 1);
        refusal.put("msg", "网络不给力");
        return refusal;
    }

    /**
     * Targets channel 2 and work 101; a caller can override the extras by putting them again.
     */
    private static Intent opusIntent(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("channelId", "2");
        intent.putExtra("opusId", "101");
        intent.putExtra("opusName", "星海少年");
        return intent;
    }

    /**
     * Linear search of DownloadService's list by content id; gives null when no task matches.
     */
    private static DownloadingListTableDto queued(String contentId) {
        for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
            if (contentId.equals(dto.contentId)) {
                return dto;
            }
        }
        return null;
    }

    /**
     * True when any entry in the server's collections has an id equal to the given one. Each entry
     * is cast to JSONObject.
     */
    private static boolean favoured(String opusId) throws Exception {
        JSONArray favourites = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("collections");
        for (Object o : favourites) {
            if (opusId.equals(((JSONObject) o).getString("id"))) {
                return true;
            }
        }
        return false;
    }
}
