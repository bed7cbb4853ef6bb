/*
 * Robolectric UI tests of the bookshelf tab of MainActivity and of DownloadManagerActivity. The
 * download tests first queue chapter 100201 of opus 1002 with Wi-Fi active and wait for its row to
 * reach state 5. The favourite and history tests sign in, either through SignIn.signIn or through
 * a page's own login button, and rely on the server's collections and histories lists.
 * openBookshelf and tapPage move the screen to the wanted page. Results are read by collecting the
 * visible, non-blank texts under one view, and rowShowing and editButton search the view tree
 * depth-first for a target.
 */
package com.brinevik.cmdm.ui.bookshelf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.module.download.DownloadHelp;
import com.brinevik.cmdm.module.download.DownloadService;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bookshelf's download list and the download manager of one opus, on a chapter of the server
 * stand-in's comic 1002 (猫咖日常) downloaded first through DownloadHelp, as the detail screen does.
 * (Opus 1002, so that the shared database and storage hold nothing of DownloadServiceTest's 1001.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookshelfScreensTest {

    @Test
    public void bookshelfDownloadTabListsTheDownloadedOpus() throws Exception {
        Screens screens = new Screens();
        downloadFirstChapter(screens.host);
        // As InitActivity opens the main screen; the user then taps the bookshelf tab.
        MainActivity main = openBookshelf(screens);
        // Index 2 selects the third page title.
        tapPage(screens, main, 2);
        List<String> shown = new java.util.ArrayList<>();
        // The list is cleared on each poll so texts from an earlier pass cannot satisfy the
        // condition; reading only download_listView keeps the other pages' texts out.
        StandIns.waitFor(screens.host, 10000, () -> {
            shown.clear();
            collect(main.findViewById(R.id.download_listView), shown);
            return shown.contains("猫咖日常");
        });
        // The waitFor result is ignored; this assertion gives the failure and prints what was
        // shown.
        assertTrue("shown " + shown, shown.contains("猫咖日常"));
        AppHost.assertNoCrash();
    }

    /** The signed-in user's bookshelf opens on the favourites, listing the opus the server holds as collected. */
    @Test
    public void bookshelfFavouritesListTheUsersCollectedOpus() throws Exception {
        Screens screens = new Screens();
        // Signing in before the bookshelf opens means the favourites load for the signed-in user.
        com.brinevik.cmdm.ui.my.SignIn.signIn(screens.host, screens.tapped);
        MainActivity main = openBookshelf(screens);
        List<String> shown = new java.util.ArrayList<>();
        StandIns.waitFor(screens.host, 10000, () -> {
            shown.clear();
            collect(main.findViewById(R.id.collection_gridView), shown);
            return shown.contains("星河少年");
        });
        assertTrue("shown " + shown, shown.contains("星河少年"));
        // the page titles carry no count while nothing is unread
        List<String> titles = new java.util.ArrayList<>();
        // Texts are collected in tree order, so the exact list also checks the order of the titles
        // and that no count is appended.
        collect(main.findViewById(R.id.bookshelf_tabLayout), titles);
        assertEquals(java.util.Arrays.asList("收藏", "历史", "下载"), titles);
        AppHost.assertNoCrash();
    }

    /** Signed out, the favourites offer 登录; the user signs in through it and the page lists the user's favourites. */
    @Test
    public void signedOutFavouritesSignInThroughTheirLoginButton() throws Exception {
        Screens screens = new Screens();
        MainActivity main = openBookshelf(screens);
        // Waits until the login button both exists and is shown, since the page's signed-out state
        // may appear only after loading.
        StandIns.waitFor(screens.host, 10000, () -> main.findViewById(R.id.btn_login_new) != null
                && main.findViewById(R.id.btn_login_new).isShown());
        // The package signature and the SDK service binding must be in place before the tap opens
        // the SDK's login page.
        AppHost.signPackage();
        com.brinevik.cmdm.ui.my.SignIn.bindSsoService();
        Tap.tap(main.findViewById(R.id.btn_login_new));
        // loginPage returns the login page that the tap opened; login returns true when sign-in
        // succeeds.
        assertTrue(com.brinevik.cmdm.ui.my.SignIn.login(screens.host, com.brinevik.cmdm.ui.my.SignIn.loginPage(screens.host, main),
                com.brinevik.cmdm.ui.my.SignIn.USER, com.brinevik.cmdm.ui.my.SignIn.PASSWORD));
        List<String> shown = new java.util.ArrayList<>();
        StandIns.waitFor(screens.host, 10000, () -> {
            shown.clear();
            collect(main.findViewById(R.id.collection_gridView), shown);
            return shown.contains("星河少年");
        });
        assertTrue("shown " + shown, shown.contains("星河少年"));
        AppHost.assertNoCrash();
    }

    /** In edit mode a tapped favourite is ticked; delete then takes it off the user's favourites at the server. */
    @Test
    public void favouriteTickedInEditModeIsDeleted() throws Exception {
        Screens screens = new Screens();
        com.brinevik.cmdm.ui.my.SignIn.signIn(screens.host, screens.tapped);
        MainActivity main = openBookshelf(screens);
        Tap.tap(main.findViewById(R.id.bookshelf_edit));
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.collection_gridView);
        // Waits for at least one cell, since the grid fills after the favourites load.
        StandIns.waitFor(screens.host, 10000, () -> grid.getChildCount() > 0);
        // Tapping the cell's cover in edit mode ticks its checkbox rather than opening the opus,
        // as the next assertion shows.
        Tap.tap(grid.getChildAt(0).findViewById(R.id.collection_coverLayout));
        assertTrue(((android.widget.CheckBox) grid.getChildAt(0).findViewById(R.id.collection_checkBox)).isChecked());
        Tap.tap(main.findViewById(R.id.bookshelf_delete));
        // The server's collections list being empty shows that the delete reached the server; the
        // assertion message prints whatever is left.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.serverData().list("collections").isEmpty());
        assertTrue("favourites " + AppHost.serverData().list("collections"), AppHost.serverData().list("collections").isEmpty());
        AppHost.assertNoCrash();
    }

    /** The 历史 page lists the opus the signed-in user watched (the server's record); its row opens the reader. */
    @Test
    public void historyListsTheWatchedOpusAndOpensItsReader() throws Exception {
        Screens screens = new Screens();
        com.brinevik.cmdm.ui.my.SignIn.signIn(screens.host, screens.tapped);
        // The history record for user 10001 is added after sign-in but before the bookshelf opens,
        // so the page's first load can find it; its date is the current time.
        AppHost.serverData().list("histories").add(com.alibaba.fastjson.JSON.parseObject("{\"userId\": 10001, \"opusType\": 2, "
                + "\"hwOpusId\": \"hw1001\", \"opusId\": \"1001\", \"hwItemId\": \"hw100101\", \"itemId\": \"100101\", "
                + "\"totalTime\": 10, \"watchProgress\": 2, \"date\": " + System.currentTimeMillis() + "}"));
        MainActivity main = openBookshelf(screens);
        tapPage(screens, main, 1);
        StandIns.waitFor(screens.host, 10000, () -> rowShowing(main.findViewById(R.id.history_recyclerView), "星河少年") != null);
        android.view.View row = rowShowing(main.findViewById(R.id.history_recyclerView), "星河少年");
        assertTrue("history shows " + AppHost.texts(main), row != null);
        Tap.tap(row);
        // run follows started activities from main for up to 8000 ms until a ComicPlayerActivity
        // shows; the last activity seen is the one checked.
        List<Activity> seen = screens.host.run(main, 8000, com.brinevik.cmdm.ui.player.comic.ComicPlayerActivity.class, null);
        assertTrue("reached " + seen, seen.get(seen.size() - 1) instanceof com.brinevik.cmdm.ui.player.comic.ComicPlayerActivity);
        AppHost.assertNoCrash();
    }

    /** Signed out with no history on the device, the user signs in through the 历史 page's 登录: the page lists the user's history at the server. */
    @Test
    public void signedOutHistorySignsInThroughItsLoginButtonAndListsTheServerHistory() throws Exception {
        Screens screens = new Screens();
        // The record is added while signed out, so the page first offers its login button, and the
        // server's history should appear only after sign-in.
        AppHost.serverData().list("histories").add(com.alibaba.fastjson.JSON.parseObject("{\"userId\": 10001, \"opusType\": 2, "
                + "\"hwOpusId\": \"hw1001\", \"opusId\": \"1001\", \"hwItemId\": \"hw100101\", \"itemId\": \"100101\", "
                + "\"totalTime\": 10, \"watchProgress\": 2, \"date\": " + System.currentTimeMillis() + "}"));
        MainActivity main = openBookshelf(screens);
        tapPage(screens, main, 1);
        StandIns.waitFor(screens.host, 10000, () -> main.findViewById(R.id.history_login) != null
                && main.findViewById(R.id.history_login).isShown());
        AppHost.signPackage();
        com.brinevik.cmdm.ui.my.SignIn.bindSsoService();
        Tap.tap(main.findViewById(R.id.history_login));
        assertTrue(com.brinevik.cmdm.ui.my.SignIn.login(screens.host, com.brinevik.cmdm.ui.my.SignIn.loginPage(screens.host, main),
                com.brinevik.cmdm.ui.my.SignIn.USER, com.brinevik.cmdm.ui.my.SignIn.PASSWORD));
        StandIns.waitFor(screens.host, 10000, () -> rowShowing(main.findViewById(R.id.history_recyclerView), "星河少年") != null);
        assertTrue("history shows " + AppHost.texts(main), rowShowing(main.findViewById(R.id.history_recyclerView), "星河少年") != null);
        AppHost.assertNoCrash();
    }

    /** The main screen, on its bookshelf tab as the user taps it. */
    private static MainActivity openBookshelf(Screens screens) {
        // As InitActivity opens the main screen; the user then taps the bookshelf tab.
        MainActivity main = (MainActivity) screens.host.start(new Intent(screens.tapped, MainActivity.class));
        // The settles give the main screen and then the bookshelf time to load; child 1 of
        // mFixedIndicatorView is the tab tapped to reach the bookshelf.
        screens.host.settle(1500);
        Tap.tap(main.mFixedIndicatorView.getChildAt(1));
        screens.host.settle(2000);
        return main;
    }

    /** Taps the bookshelf's page title at the index (0 收藏, 1 历史, 2 下载). */
    private static void tapPage(Screens screens, MainActivity main, int index) {
        TabLayout pages = (TabLayout) main.findViewById(R.id.bookshelf_tabLayout);
        // The TabLayout's child 0 holds the tab views, so its child at index is the title tapped.
        Tap.tap(((android.view.ViewGroup) pages.getChildAt(0)).getChildAt(index));
        screens.host.settle(1500);
    }

    /** The history row (its click target) that shows the text. */
    private static android.view.View rowShowing(android.view.View view, String text) {
        // The texts of the whole subtree are gathered first; the view itself is returned when it
        // is a history_child_layout row showing the text, otherwise the first match among its
        // children, searched depth-first.
        List<String> shown = new java.util.ArrayList<>();
        collect(view, shown);
        if (view.getId() == R.id.history_child_layout && shown.contains(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = rowShowing(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown inside one view (the download page's list, not the other tabs' pages). */
    private static void collect(android.view.View view, List<String> out) {
        // isShown is true only when the view and all its ancestors are visible, so texts on hidden
        // pages are skipped, and trimmed blank texts are left out.
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).getText().toString().trim().length() > 0) {
            out.add(((android.widget.TextView) view).getText().toString().trim());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Opens the download manager for 猫咖日常 (opus 1002), as DownloadFragment does when a downloaded opus is tapped. */
    private static Activity openManager(final Screens screens, final boolean showDownloadMore) {
        // Starts DownloadManagerActivity with channel 2, opus 1002 and its name, adding
        // show_download_more only when asked, and then follows started screens until the manager
        // shows.
        return screens.reach(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.setClass(screens.tapped, DownloadManagerActivity.class);
                intent.putExtra("channel_id", 2);
                intent.putExtra("opus_id", "1002");
                intent.putExtra("opus_name", "猫咖日常");
                if (showDownloadMore) {
                    intent.putExtra("show_download_more", true);
                }
                screens.tapped.startActivity(intent);
            }
        }, DownloadManagerActivity.class);
    }

    @Test
    public void downloadManagerListsTheOpusChapters() throws Exception {
        final Screens screens = new Screens();
        downloadFirstChapter(screens.host);
        Activity manager = openManager(screens, true);
        // Waits up to 10000 ms until the chapter name appears among the manager's texts.
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(manager).contains("第1话"));
        List<String> shown = AppHost.texts(manager);
        assertTrue("shown " + shown, shown.contains("第1话"));
        AppHost.assertNoCrash();
    }

    /** In the download manager's edit mode a row ticked and unticked, then 全选, enables 删除 with the count, and it deletes the chapter. */
    @Test
    public void downloadManagerSelectAllAfterUntickDeletesTheChapters() throws Exception {
        final Screens screens = new Screens();
        downloadFirstChapter(screens.host);
        Activity manager = openManager(screens, false);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(manager).contains("第1话"));
        // The edit button has no id to look it up by, so it is found by its drawable resource.
        Tap.tap(editButton(manager.getWindow().getDecorView()));
        android.widget.ListView list = (android.widget.ListView) manager.findViewById(R.id.downloadManager_listView);
        // A shown checkbox in the first row means edit mode has taken effect.
        StandIns.waitFor(screens.host, 10000, () -> list.getChildAt(0).findViewById(R.id.downloadManager_checkBox).isShown());
        // Tapping the same row twice ticks and then unticks it, so nothing is selected and delete
        // stays disabled.
        Tap.item(list, 0);
        Tap.item(list, 0);
        android.widget.TextView delete = (android.widget.TextView) manager.findViewById(R.id.downloadManager_delete);
        assertFalse(delete.isEnabled());
        Tap.tap(manager.findViewById(R.id.downloadManager_selectAll));
        // Select-all ticks the one downloaded chapter, so the label shows a count of 1.
        assertEquals("删除(1)", delete.getText().toString());
        Tap.tap(delete);
        DownloadDao dao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
        // Checked right after the tap without waiting, so the rows of opus 1002 must be gone as
        // soon as delete is tapped.
        assertEquals(0, dao.queryBuilder().where(DownloadDao.Properties.OpusId.eq("1002")).list().size());
        AppHost.assertNoCrash();
    }

    /** The top bar's edit button: the picture that DownloadManagerActivity puts there. */
    private static android.view.View editButton(android.view.View view) {
        // Matches an ImageView whose drawable Robolectric records as created from
        // R.drawable.ic_edit; the search is depth-first and returns the first match, or null.
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null
                && shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.ic_edit) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = editButton(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Queues chapter 100201 of opus 1002 as the detail screen's download list does, and waits for it. */
    private static void downloadFirstChapter(AppHost host) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made active before queueing so the chapter is fetched at once rather than left
        // waiting.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildService(DownloadService.class).create();
        // The DAO session can still be null right after the service is created, and the query
        // below needs it.
        assertTrue(StandIns.waitFor(host, 10000, () -> DatabaseManager.getInstance().getDaoSession() != null));
        DatabaseItem item = new DatabaseItem();
        item.channelId = 2;
        item.opusId = "1002";
        item.hwOpusId = "hw1002";
        item.opusName = "猫咖日常";
        item.itemId = "100201";
        item.hwItemId = "hw100201";
        item.itemName = "第1话";
        item.quality = 1;
        DownloadHelp.getInstance().addDownloadInfo(app, item);
        final DownloadDao dao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
        // Waits up to 20000 ms for exactly one row of opus 1002 with state 5; a second row would
        // keep the condition false.
        assertTrue("download finished", StandIns.waitFor(host, 20000, () -> {
            List<DownloadRecord> rows = dao.queryBuilder().where(DownloadDao.Properties.OpusId.eq("1002")).list();
            return rows.size() == 1 && Integer.valueOf(5).equals(rows.get(0).getState());
        }));
    }
}
