package com.brinevik.cmdm.ui.player.comic;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.zkyc.utils.BitmapTool;
import com.android.zkyc.utils.F;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;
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
import com.brinevik.cmdm.module.play.StartPlayerManager;
import com.brinevik.cmdm.ui.detail.dialog.CatalogueListDialog;
import com.brinevik.cmdm.ui.guide.GuideDialog;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.pay.ChoosePayTypeDialog;
import com.brinevik.cmdm.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comic reader, started as the program starts it (StartPlayerManager, as the comic detail's
 * read button does), on the server stand-in's comic 1001 (星河少年), chapter 2: the zkyc engine
 * parses the chapter's page pack (3 pages of 60x80), fetches its pages and the reader shows them;
 * the catalogue dialog switches to another chapter; the setting dialogs change the page mode and the
 * brightness; a downloaded chapter (1003's first, which no other test downloads, so no other test's
 * download of it can still be running) is read from the device without a network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComicPlayerTest {

    private AppHost host;
    /** The page views that have their surface. */
    private final java.util.Set<View> surfaced = new java.util.HashSet<>();

    /** Opens chapter 2 of comic 1001 as the read button does and waits until its first page is shown. */
    private Activity openReader() {
        return openReader("100102", "hw100102", "第2话");
    }

    /** Opens a chapter of comic 1001 as the read button does and waits until its first page is shown. */
    private Activity openReader(String itemId, String hwItemId, String chapterName) {
        Activity player = startReader("1001", itemId, hwItemId);
        waitForPage(player, chapterName);
        return player;
    }

    /** Opens a chapter of a comic as the read button does. */
    private Activity startReader(String opusId, String itemId, String hwItemId) {
        AppHost.startServer();
        host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        StartPlayerManager.startComicPlayer(from, 2, opusId, "hw" + opusId, itemId, hwItemId);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return host.start(next);
    }

    /** Waits until the chapter's name and its first page of three are shown. */
    private void waitForPage(Activity player, String chapterName) {
        for (int i = 0; i < 40 && !(AppHost.texts(player).contains("1/3页") && AppHost.texts(player).contains(chapterName)
                && BitmapTool.getBitmap(F.findImgName(0), false) != null); i++) {
            host.settle(250);
        }
    }

    @Test
    public void readerParsesChapterAndShowsItsPages() {
        Activity player = openReader();
        List<String> shown = AppHost.texts(player);
        // the page count comes from the chapter file, the chapter name from the server's data
        assertTrue("shown " + shown, shown.contains("1/3页"));
        assertTrue("shown " + shown, shown.contains("第2话"));
        // the first page was fetched by its byte range and stored where the reader's view reads it
        Bitmap page = BitmapTool.getBitmap(F.findImgName(0), false);
        assertNotNull("first page not in the reader's cache", page);
        assertEquals(60, page.getWidth());
        assertEquals(80, page.getHeight());
        AppHost.assertNoCrash();
    }

    /**
     * The chapter's address first answers with a file that is not the chapter's page pack (the
     * server sends its plain file while comic 1002 is listed as no comic): the reader offers a
     * retry, and the retry, once the server sends the page pack, shows the chapter's pages.
     */
    @Test
    public void retryAfterAWrongChapterFileShowsThePages() throws Exception {
        JSONObject comic = null;
        for (Object opus : AppHost.serverData().list("opuses")) {
            if ("1002".equals(((JSONObject) opus).getString("opusId"))) {
                comic = (JSONObject) opus;
            }
        }
        comic.put("opusType", 1);
        Activity player = startReader("1002", "100201", "hw100201");
        final View reload = player.findViewById(R.id.reloadLayout);
        assertTrue("retry offered", StandIns.waitFor(host, 10000, () -> reload.isShown()));

        comic.put("opusType", 2);
        Tap.tap(reload);
        waitForPage(player, "第1话");
        List<String> shown = AppHost.texts(player);
        assertTrue("shown " + shown, shown.contains("1/3页"));
        assertNotNull("first page in the reader's cache", BitmapTool.getBitmap(F.findImgName(0), false));
        AppHost.assertNoCrash();
    }

    /**
     * Chapter 3 of comic 1001 is paid (30 fen) and the guest hasn't bought it: the server answers
     * auth unpaid with one free page, so turning past it opens the pay dialog with the chapter's
     * name and price instead of the next page.
     */
    @Test
    public void unboughtChapterAsksToPayAfterItsFreePage() throws Exception {
        Activity player = openReader("100103", "hw100103", "第3话");
        // page mode (each mode's first use shows its reading guide; a tap closes it); a tap on the
        // page closes the mode dialog, the next one, on the page's right side, turns the page
        closeGuide();
        showMenus(player);
        Tap.tap(player.findViewById(R.id.settingImageView));
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.carMode));
        host.settle(300);
        closeGuide();
        tapRightSide(player);
        tapRightSide(player);

        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue("pay dialog shown: " + pay, pay instanceof OrderTipsDialog && pay.isShowing());
        assertEquals("第3话", ((TextView) pay.findViewById(R.id.contenName)).getText().toString());
        assertEquals("资费：0.30", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        assertTrue("still on the free page " + AppHost.texts(player), AppHost.texts(player).contains("1/3页"));

        // its two ways on: open VIP (the member centre), order the chapter (the pay type sheet)
        Tap.tap(pay.findViewById(R.id.openVip));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipCenterActivity.class.getName(), next.getComponent().getClassName());
        Tap.tap(pay.findViewById(R.id.orderContent));
        StandIns.waitFor(host, 10000, () -> ShadowDialog.getLatestDialog() instanceof ChoosePayTypeDialog);
        assertTrue("pay types shown: " + ShadowDialog.getLatestDialog(), ShadowDialog.getLatestDialog() instanceof ChoosePayTypeDialog);
        AppHost.assertNoCrash();
    }

    private void tapRightSide(Activity player) {
        View root = player.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.getWidth() * 5 / 6f, root.getHeight() / 2f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, root.getWidth() * 5 / 6f, root.getHeight() / 2f, 0);
        player.dispatchTouchEvent(down);
        player.dispatchTouchEvent(up);
        host.settle(600);
    }

    /**
     * Taps the middle of the page until the reader's menus show, as a user opens them (a tap first
     * closes an open dialog, or the menus when they show).
     */
    private void showMenus(Activity player) {
        giveSurfaces(player);
        for (int i = 0; i < 3 && !player.findViewById(R.id.bottomMenuLayout).isShown(); i++) {
            host.tapCenter(player);
            host.settle(600);
        }
    }

    /**
     * The host's part that Robolectric leaves out: Android gives each shown page view (a
     * SurfaceView) its surface, whose size the view takes for its tap zones.
     */
    private void giveSurfaces(Activity player) {
        ViewGroup pages = (ViewGroup) player.findViewById(R.id.comicViewLayout);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page instanceof SurfaceView && page.isShown() && page.getWidth() > 0 && surfaced.add(page)) {
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) page).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
                holder.emitSurfaceChanged(PixelFormat.RGBA_8888, page.getWidth(), page.getHeight());
            }
        }
    }

    private void closeGuide() {
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue("guide shown: " + guide, guide instanceof GuideDialog && guide.isShowing());
        Tap.tap(guide.findViewById(R.id.frameLayout));
    }

    @Test
    public void catalogueDialogSwitchesChapter() throws Exception {
        Activity player = openReader();
        showMenus(player);
        Tap.tap(player.findViewById(R.id.categoryLayout));
        StandIns.waitFor(host, 10000, () -> ShadowDialog.getLatestDialog() instanceof CatalogueListDialog
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildCount() > 0);
        Dialog catalogue = ShadowDialog.getLatestDialog();
        assertTrue("catalogue shown", catalogue instanceof CatalogueListDialog && catalogue.isShowing());
        RecyclerView list = (RecyclerView) catalogue.findViewById(R.id.recyclerView);
        View first = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView index = (TextView) list.getChildAt(i).findViewById(R.id.index_txt);
            if ("1".equals(index.getText().toString())) {
                first = list.getChildAt(i);
            }
        }
        assertNotNull("chapter 1 listed", first);
        Tap.tap(first);

        waitForPage(player, "第1话");
        List<String> shown = AppHost.texts(player);
        assertTrue("shown " + shown, shown.contains("第1话"));
        assertTrue("shown " + shown, shown.contains("1/3页"));
        assertFalse("catalogue closed", catalogue.isShowing());
        AppHost.assertNoCrash();
    }

    /**
     * A chapter picked from the catalogue fails to load (the comic has left the server meanwhile):
     * the reader offers its retry, and the chapter switch's loading dialog is gone from over it.
     */
    @Test
    public void catalogueChapterThatFailsToLoadLeavesNoLoadingDialog() throws Exception {
        Activity player = openReader();
        showMenus(player);
        Tap.tap(player.findViewById(R.id.categoryLayout));
        StandIns.waitFor(host, 10000, () -> ShadowDialog.getLatestDialog() instanceof CatalogueListDialog
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildCount() > 0);
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        View first = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("1".equals(((TextView) list.getChildAt(i).findViewById(R.id.index_txt)).getText().toString())) {
                first = list.getChildAt(i);
            }
        }
        assertNotNull("chapter 1 listed", first);
        List<Object> opuses = AppHost.serverData().list("opuses");
        Object comic = null;
        for (Object opus : opuses) {
            if ("1001".equals(((JSONObject) opus).getString("opusId"))) {
                comic = opus;
            }
        }
        opuses.remove(comic);
        try {
            Tap.tap(first);
            final View reload = player.findViewById(R.id.reloadLayout);
            assertTrue("retry offered", StandIns.waitFor(host, 10000, () -> reload.isShown()));
            host.settle(300);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse("loading dialog still shown", dialog instanceof android.app.ProgressDialog && dialog.isShowing());
            }
        } finally {
            opuses.add(comic);
        }
        AppHost.assertNoCrash();
    }

    @Test
    public void settingDialogsChangePageModeAndBrightness() {
        Activity player = openReader();
        View cartoon = ((ViewGroup) player.findViewById(R.id.comicViewLayout)).getChildAt(0);
        View roll = ((ViewGroup) player.findViewById(R.id.comicViewLayout)).getChildAt(1);
        assertTrue(cartoon instanceof CartoonView && roll instanceof RollPaperView);

        // the top menu's setting button: the page-mode dialog, where scroll mode replaces the page view
        showMenus(player);
        Tap.tap(player.findViewById(R.id.settingImageView));
        host.settle(300);
        Dialog pageMode = ShadowDialog.getLatestDialog();
        assertTrue("page mode dialog shown", pageMode instanceof ComicSettingDialog && pageMode.isShowing());
        Tap.tap(pageMode.findViewById(R.id.rollMode));
        host.settle(300);
        assertEquals(View.VISIBLE, roll.getVisibility());
        assertEquals(View.GONE, cartoon.getVisibility());

        // the bottom menu's brightness button: night mode dims the window to half the saved level
        showMenus(player);
        Tap.tap(player.findViewById(R.id.brightnessLayout));
        host.settle(300);
        Dialog brightness = ShadowDialog.getLatestDialog();
        assertTrue("brightness dialog shown", brightness instanceof BrightnessDialog && brightness.isShowing());
        Tap.tap(brightness.findViewById(R.id.nightModeButton));
        int saved = AppPreferences.getComicPlayerBrightnessValue();
        assertEquals(Math.max(1, saved / 2), Math.round(player.getWindow().getAttributes().screenBrightness * 255f));
        assertEquals(2, AppPreferences.getComicPlayerBrightnessMode());
        AppHost.assertNoCrash();
    }

    @Test
    public void downloadedChapterIsReadWithoutNetwork() throws Exception {
        AppHost.startServer();
        host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the chapter is downloaded as the detail screen's download list queues it
        Robolectric.buildService(DownloadService.class).create();
        assertTrue(StandIns.waitFor(host, 10000, () -> DatabaseManager.getInstance().getDaoSession() != null));
        DatabaseItem item = new DatabaseItem();
        item.channelId = 2;
        item.opusId = "1003";
        item.hwOpusId = "hw1003";
        item.opusName = "雾城疑案";
        item.itemId = "100301";
        item.hwItemId = "hw100301";
        item.itemName = "第1话";
        item.quality = 1;
        DownloadHelp.getInstance().addDownloadInfo(app, item);
        final DownloadDao dao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
        assertTrue("downloaded", StandIns.waitFor(host, 20000, () -> {
            List<DownloadRecord> rows = dao.queryBuilder().where(DownloadDao.Properties.HwItemId.eq("hw100301")).list();
            return rows.size() == 1 && Integer.valueOf(5).equals(rows.get(0).getState());
        }));

        // offline, the reader opens the chapter file on the device
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StartPlayerManager.startComicPlayer(from, 2, "1003", "hw1003", "100301", "hw100301");
        Activity player = host.start(shadowOf(app).getNextStartedActivity());
        waitForPage(player, "第1话");
        List<String> shown = AppHost.texts(player);
        assertTrue("shown " + shown, shown.contains("1/3页"));
        assertNotNull("first page read from the file", BitmapTool.getBitmap(F.findImgName(0), false));
        AppHost.assertNoCrash();
    }
}
