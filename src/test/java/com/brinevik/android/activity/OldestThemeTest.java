package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.OldScreens;
import com.brinevik.android.R;
import com.brinevik.android.RealTabHostShadow;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.android.service.DownloadService;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.constant.ChannelType;
import com.brinevik.dao.impl.ContentIdResolver;
import com.brinevik.model.dto.download.DownloadEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest generation's theme screens, started from the manifest (nothing in the program starts
 * them): a topic's paged list, a theme type's "more" list and a theme's detail with its download, which
 * the main screen's theme downloads then list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestThemeTest {

    // Builds an explicit intent naming the app's own package and the screen's class, so host.start
    // opens that screen directly; callers add the extras.
    private static Intent intent(Class<?> screen) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(), screen.getName());
    }

    @Test
    public void topicListShowsServerThemes() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity screen = host.start(intent(ThemeCategoryShowActivity.class).putExtra("nodeId", "t1")
                .putExtra("textTitle", "精选主题").putExtra("numItemDto", 3));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("星空夜色主题"));
        List<String> shown = AppHost.texts(screen);
        // Both the server's theme name and the title passed as an extra must be shown.
        assertTrue("shown " + shown, shown.contains("星空夜色主题") && shown.contains("精选主题"));
    }

    /** A page number past what an int holds, typed into the page bar, is refused as out of range. */
    @Test
    public void topicListRefusesOverlongPageNumber() throws Exception {
        AppHost.startServer();
        com.alibaba.fastjson.JSONArray themes = stubserver.OldestApi.current().getData().getJSONObject("actions")
                .getJSONObject("getThemeTopic").getJSONObject("values").getJSONObject("t1").getJSONObject("data")
                .getJSONArray("items");
        for (int i = 4; i <= 11; i++) {
            themes.add(com.alibaba.fastjson.JSON.parseObject("{\"dataType\":\"BrandItem\",\"id\":\"th" + i
                    + "\",\"name\":\"主题" + i + "\",\"template\":\"theme\"}"));
        }
        AppHost host = new AppHost();
        Activity screen = host.start(intent(ThemeCategoryShowActivity.class).putExtra("nodeId", "t1")
                .putExtra("textTitle", "精选主题").putExtra("numItemDto", 3));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("星空夜色主题"));
        ((android.widget.EditText) screen.findViewById(R.id.pageNumber)).setText("99999999999");
        Tap.tap(screen.findViewById(R.id.goPage));
        assertEquals("页码超出范围", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The refused entry leaves the list on page 1 of 2.
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("1/2"));
    }

    /**
     * A topic the server doesn't hold: with no items reported nothing loads and nothing says it is
     * loading; with items reported the load fails and says so.
     */
    @Test
    public void unknownTopicShowsFailure() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        // Without numItemDto the screen does not load, so after settling, its loading indicator
        // must be hidden rather than left spinning.
        Activity empty = host.start(intent(ThemeCategoryShowActivity.class).putExtra("nodeId", "t9").putExtra("textTitle", "精选主题"));
        host.settle(500);
        assertTrue("shown " + AppHost.texts(empty), !empty.findViewById(R.id.progress_waitmsg).isShown());

        Activity screen = host.start(intent(ThemeCategoryShowActivity.class).putExtra("nodeId", "t9")
                .putExtra("textTitle", "精选主题").putExtra("numItemDto", 3));
        // With numItemDto set, the request for t9 fails; the test waits for the failure toast,
        // then checks that the indicator is hidden again.
        StandIns.waitFor(host, 10000, () -> "数据加载失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("数据加载失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue("shown " + AppHost.texts(screen), !screen.findViewById(R.id.progress_waitmsg).isShown());
    }

    /**
     * The theme's detail shows the server's data; its download button adds the theme to the downloads,
     * where the download service fetches its file from the server, and the main screen's theme
     * downloads list it.
     */
    @Test
    public void themeDetailDownloadReachesThemeDownloads() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        // The service is only created, never started with a command; it has to exist before the
        // tap so the added download is fetched, and it is destroyed once the main screen is up.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        Activity screen = host.start(intent(ThemeDatilActivity.class).putExtra("id", "th1"));
        // 1208 is the download count the detail shows for th1, which also appears in tapDownload's
        // calls; its appearance means the server's data has arrived.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("1208"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("春日樱花主题") && shown.contains("1208"));

        Tap.tap(screen.findViewById(R.id.buttonDownloaded));
        // Waits until the download store reports a finished download for the theme channel.
        assertTrue(StandIns.waitFor(host, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new ContentIdResolver(RuntimeEnvironment.getApplication()).hasDownloaded(ChannelType.THEME.getId());
            }
        }));
        // showedToast checks every toast shown so far, not only the latest, so a later toast
        // cannot hide this one.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("正在加入下载…"));
        assertEquals("th1", stubserver.OldestApi.current().getData().getJSONArray("downloads").getJSONObject(0)
                .getString("opusId"));
        Activity main = OldScreens.start(host, OldScreens.intent(MainActivity.class), 2000);
        service.destroy();
        // The theme radio is looked up through shown, because the main screen embeds its tabs
        // while it starts.
        Tap.tap(shown(host, main, R.id.radio_theme));
        shown = AppHost.texts(main);
        assertTrue("shown " + shown, shown.contains("春日樱花主题"));
        // Row 0 of the theme downloads holds th1: its address is the cmdm.server.url base plus
        // media/th1.apk, and its saved file is not empty.
        DownloadEntity theme = (DownloadEntity) ((ListView) OldScreens.find(main, R.id.downLoadingList)).getItemAtPosition(0);
        assertEquals(System.getProperty("cmdm.server.url") + "media/th1.apk", theme.getDownloadUrl());
        assertTrue(new File(theme.getSavePath()).length() > 0);
    }

    /**
     * With a theme downloaded, 下载主题 open while another theme downloads shows that theme's progress
     * in its row as it grows. That theme's file comes from a server here that sends it a quarter at a
     * time, as the test lets it.
     */
    @Test
    public void downloadingThemeShowsGrowingProgressInThemeDownloads() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        // th2 is downloaded in full first, so that 下载主题 already has a finished theme when th1
        // starts.
        tapDownload(host, "th2", "864");
        assertTrue(StandIns.waitFor(host, 10000, () -> new ContentIdResolver(RuntimeEnvironment.getApplication())
                .hasDownloaded(ChannelType.THEME.getId())));
        // sent is a one-element array that serves as both the released-part counter and the
        // monitor, shared by the handler threads and the test; the handler writes part n only once
        // sent[0] is at least n.
        int[] sent = { 0 };
        // Counts requests to the local server, so the test knows when the service has asked for
        // the file.
        AtomicInteger asked = new AtomicInteger();
        // Port 0 picks a free loopback port; the cached pool lets a handler blocked on the monitor
        // run without stalling other requests.
        HttpServer parts = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        parts.setExecutor(Executors.newCachedThreadPool());
        parts.createContext("/", exchange -> {
            asked.incrementAndGet();
            // Declaring 4000 bytes lets the client compute a percentage: after part 1 it holds
            // 1000 of 4000 bytes, which is 25 percent.
            exchange.sendResponseHeaders(200, 4000);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int part = 1; part <= 4; part++) {
                    synchronized (sent) {
                        // The wait sits in a loop, so a wakeup before the part is released waits
                        // again.
                        while (sent[0] < part) {
                            sent.wait();
                        }
                    }
                    out.write(new byte[1000]);
                    out.flush();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        parts.start();
        stubserver.OldestApi.current().getData().getJSONObject("actions").getJSONObject("getThemeDetail")
                .getJSONObject("values").getJSONObject("th1").getJSONObject("data")
                .put("downloadUrl", "http://127.0.0.1:" + parts.getAddress().getPort() + "/th1.apk");
        try {
            tapDownload(host, "th1", "1208");
            // the download service has queued the theme once it asks for the file
            assertTrue(StandIns.waitFor(host, 10000, () -> asked.get() > 0));
            Activity main = OldScreens.start(host, OldScreens.intent(MainActivity.class), 2000);
            Tap.tap(shown(host, main, R.id.radio_theme));
            ListView downloads = (ListView) OldScreens.find(main, R.id.downLoadingList);
            // Waits until a visible row shows th1's title, so its bar can be read.
            assertTrue(StandIns.waitFor(host, 10000, () -> bar(downloads, "春日樱花主题") != null));
            // Releases parts 1 and 2 only and expects part × 25 each time: 25 after the first part
            // and 50 after the second. Parts 3 and 4 stay held until the finally block.
            for (int part = 1; part <= 2; part++) {
                synchronized (sent) {
                    sent[0] = part;
                    sent.notifyAll();
                }
                int percent = part * 25;
                assertTrue("part " + part, StandIns.waitFor(host, 10000, () -> bar(downloads, "春日樱花主题").isShown()
                        && bar(downloads, "春日樱花主题").getProgress() == percent));
            }
            AppHost.assertNoCrash();
        } finally {
            // Releasing all four parts lets the handler finish its writes, so stopping the server
            // with no delay and destroying the service do not leave a thread blocked on the
            // monitor.
            synchronized (sent) {
                sent[0] = 4;
                sent.notifyAll();
            }
            parts.stop(0);
            service.destroy();
        }
    }

    /** A theme downloaded in full, tapped in 下载主题, offers to install it. */
    @Test
    public void downloadedThemeTappedOffersInstall() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        tapDownload(host, "th1", "1208");
        assertTrue(StandIns.waitFor(host, 10000, () -> new ContentIdResolver(RuntimeEnvironment.getApplication())
                .hasDownloaded(ChannelType.THEME.getId())));
        Activity main = OldScreens.start(host, OldScreens.intent(MainActivity.class), 2000);
        // The service is destroyed once the download is finished and the main screen is up, before
        // the list is read.
        service.destroy();
        Tap.tap(shown(host, main, R.id.radio_theme));
        ListView downloads = (ListView) OldScreens.find(main, R.id.downLoadingList);
        assertTrue(StandIns.waitFor(host, 10000, () -> downloads.getCount() > 0));

        // Tapping the finished row must show an AlertDialog titled 安装主题.
        Tap.item(downloads, 0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no install offer", dialog instanceof android.app.AlertDialog && dialog.isShowing());
        assertEquals("安装主题", shadowOf((android.app.AlertDialog) dialog).getTitle().toString());
        AppHost.assertNoCrash();
    }

    /** Opens the theme's detail and taps 下载 once it shows the theme's download count. */
    private static void tapDownload(AppHost host, String themeId, String downloads) throws Exception {
        // Waits for the given count to appear, so the detail has its server data before the
        // download button is tapped.
        Activity detail = host.start(intent(ThemeDatilActivity.class).putExtra("id", themeId));
        assertTrue(StandIns.waitFor(host, 10000, () -> AppHost.texts(detail).contains(downloads)));
        Tap.tap(detail.findViewById(R.id.buttonDownloaded));
    }

    /** The progress bar of the list's row that shows the title, or null while no row shows it. */
    private static ProgressBar bar(ListView list, String title) {
        // Only visible rows have child views: child i shows adapter position
        // getFirstVisiblePosition() + i, so with the first visible position at 2, child 0 is item
        // 2. A title scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            DownloadEntity item = (DownloadEntity) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item != null && title.equals(item.getTitle())) {
                return (ProgressBar) list.getChildAt(i).findViewById(R.id.progresspb);
            }
        }
        return null;
    }

    /** A theme type's "more" list shows the server's themes of that type; an item opens its detail. */
    @Test
    public void themeMoreListsServerThemesAndOpensDetail() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        ThemeMoreActivity screen = (ThemeMoreActivity) host.start(intent(ThemeMoreActivity.class)
                .putExtra("typeId", "t-hot").putExtra("template_type", "5").putExtra("titleName", "热门主题"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("星空夜色主题"));
        List<String> shown = AppHost.texts(screen);
        assertTrue("shown " + shown, shown.contains("热门主题") && shown.contains("星空夜色主题"));

        // listView is read straight from the screen; the first item must open ThemeDatilActivity
        // with id th1.
        Tap.item(screen.listView, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeDatilActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("th1", next.getStringExtra("id"));
    }

    /** Each listed theme opens its own detail, whose download fetches its own file. */
    @Test
    public void everyListedThemeOpensItsDetailAndDownloadsItsFile() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        ThemeMoreActivity screen = (ThemeMoreActivity) host.start(intent(ThemeMoreActivity.class)
                .putExtra("typeId", "t-hot").putExtra("template_type", "5").putExtra("titleName", "热门主题"));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("熊猫宝宝主题"));
        // Position 2 is the third listed theme, th3; the started intent is taken from the shadow
        // and opened, and 530 on the detail means its data has loaded.
        Tap.item(screen.listView, 2);
        Activity detail = host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        StandIns.waitFor(host, 10000, () -> AppHost.texts(detail).contains("530"));
        assertTrue("shown " + AppHost.texts(detail), AppHost.texts(detail).contains("熊猫宝宝主题"));

        Tap.tap(detail.findViewById(R.id.buttonDownloaded));
        StandIns.waitFor(host, 10000, () -> !stubserver.OldestApi.current().getData().getJSONArray("downloads").isEmpty()
                && new ContentIdResolver(RuntimeEnvironment.getApplication()).hasDownloaded(ChannelType.THEME.getId()));
        assertEquals("th3", stubserver.OldestApi.current().getData().getJSONArray("downloads").getJSONObject(0)
                .getString("opusId"));
        Activity main = OldScreens.start(host, OldScreens.intent(MainActivity.class), 2000);
        service.destroy();
        Tap.tap(shown(host, main, R.id.radio_theme));
        ListView downloads = (ListView) OldScreens.find(main, R.id.downLoadingList);
        StandIns.waitFor(host, 10000, () -> downloads.getCount() > 0);
        DownloadEntity theme = (DownloadEntity) downloads.getItemAtPosition(0);
        // th3's row points at its own file, media/th3.apk, rather than another theme's.
        assertEquals(System.getProperty("cmdm.server.url") + "media/th3.apk", theme.getDownloadUrl());
    }

    /** The view with the given id once the screen shows it (the main screen embeds its tabs as it starts). */
    private static android.view.View shown(AppHost host, Activity main, int id) throws Exception {
        // Waits until the view exists, is shown and has a width, that is, until it has been laid
        // out; the view is looked up again afterwards because the one found inside the lambda
        // cannot leave it.
        StandIns.waitFor(host, 10000, () -> {
            android.view.View view = OldScreens.find(main, id);
            return view != null && view.isShown() && view.getWidth() > 0;
        });
        return OldScreens.find(main, id);
    }
}
