/*
 * Robolectric tests that drive the download module's receivers by sending their broadcasts through
 * the application and then watching the download database, the posted notifications and the
 * started activities. The first test makes mobile data the active network and queues a chapter
 * through DownloadHelp. It checks that the row settles at state 8, then switches the network to
 * Wi-Fi and sends CONNECTIVITY_ACTION until the row reaches state 5. The second test points an
 * upgrade download at a port with no listener, so the download fails. It takes the broadcast
 * intent out of the error notification, opens a relay on that port and resends the intent until an
 * ACTION_VIEW install activity is started.
 */
package com.brinevik.cmdm.module.download;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.appupdate.CheckNewVersion;
import com.brinevik.cmdm.entity.appupdate.UpgradeInfo;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.upgrade.UpgradeActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download module's receivers, sent their broadcasts as Android sends them: the connectivity
 * change (registered by ModuleInitializer at the app's start) and the tap on the upgrade's failed
 * download notification (its PendingIntent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadReceiversTest {

    /**
     * Replaces the active network on Robolectric's shadow ConnectivityManager, so any later lookup
     * of the active network sees a connected network of the given ConnectivityManager.TYPE_*
     * value.
     */
    private static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are: detailed state CONNECTED, the type, subtype 0, available true and
        // state CONNECTED, so the network reads as fully up rather than as connecting.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Matches on both opus id and item id, so chapters of the same opus don't mix.
     */
    private static Integer state(String opusId, String itemId) {
        List<DownloadRecord> rows = DatabaseManager.getInstance().getDaoSession().getDownloadDao().queryBuilder()
                .where(DownloadDao.Properties.OpusId.eq(opusId), DownloadDao.Properties.ItemId.eq(itemId)).list();
        // Yields the state only when exactly one row matches; no row or duplicate rows give null,
        // which never equals the Integer a wait compares against, so polling can start before the
        // row exists.
        return rows.size() == 1 ? rows.get(0).getState() : null;
    }

    /** Queued on mobile data with "Wi-Fi only" on, a chapter waits; the switch to Wi-Fi fetches it. */
    @Test
    public void chapterQueuedOnMobileDataIsFetchedWhenWifiComes() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        // Mobile data has to be active before the chapter is queued, because the queueing step is
        // what leaves the row waiting.
        network(ConnectivityManager.TYPE_MOBILE);
        AppPreferences.setDownloadDialog1(false);
        // Creates DownloadService as Android would; the next line waits because getDaoSession can
        // still be null right after this.
        Robolectric.buildService(DownloadService.class).create();
        assertTrue(StandIns.waitFor(host, 10000, () -> DatabaseManager.getInstance().getDaoSession() != null));

        DownloadHelp.getInstance().addDownloadInfo(app, DownloadServiceTest.chapter("100102", "第2话"));
        // Waits up to 10000 ms for the row to appear with state 8.
        assertTrue("queued waiting for Wi-Fi", StandIns.waitFor(host, 10000, () -> Integer.valueOf(8).equals(state("1001", "100102"))));
        // Settling 500 ms and checking again shows the row stays at 8 on mobile data, not that it
        // merely passed through 8 on its way to being fetched.
        host.settle(500);
        assertTrue(Integer.valueOf(8).equals(state("1001", "100102")));

        // The shadow network changes before the broadcast, so anything the receiver queries on
        // receipt already reports Wi-Fi.
        network(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The longer 20000 ms limit leaves room for the real fetch from the server.
        assertTrue("fetched on Wi-Fi", StandIns.waitFor(host, 20000, () -> Integer.valueOf(5).equals(state("1001", "100102"))));
    }

    /**
     * The upgrade's download fails while its server is down; tapping the error notification, once
     * the server is back, resumes the download, which ends offering the apk for install.
     */
    @Test
    public void tappingTheFailedUpgradeNotificationResumesTheDownload() throws Exception {
        // Port 0 lets the OS choose a free port; try-with-resources closes the socket at once, so
        // nothing listens there when the upgrade first tries to download.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        CheckNewVersion check = new CheckNewVersion();
        check.updateType = 1;
        check.upgradeInfo = new UpgradeInfo();
        check.upgradeInfo.version = "9.3.0";
        check.upgradeInfo.updSize = "12M";
        check.upgradeInfo.updDes = "修复了下载中断";
        // The URL aims at the closed port so the first attempt fails; its file name ends in
        // 9.3.0.apk, which is checked at the end.
        check.upgradeInfo.loadUrl = "http://127.0.0.1:" + port + "/media/mgdm-9.3.0.apk";
        final Screens screens = new Screens();
        // reach runs the launch and then follows started screens until an UpgradeActivity shows.
        screens.reach(() -> UpgradeActivity.launch(check), UpgradeActivity.class);
        // Taps every view in the latest dialog whose text is exactly 立即升级, which starts the
        // download.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即升级");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until notification 1984 exists and its content intent is a broadcast
        // PendingIntent; only then can its intent be pulled out and resent the way a tap would
        // send it.
        assertTrue("error notification", StandIns.waitFor(screens.host, 10000, () -> {
            Notification shown = shadowOf(manager).getNotification(1984);
            return shown != null && shown.contentIntent != null && shadowOf(shown.contentIntent).isBroadcastIntent();
        }));
        // getSavedIntent returns the Intent wrapped in the PendingIntent; sending it with
        // sendBroadcast reaches the same receiver a tap would.
        Intent tap = shadowOf(shadowOf(manager).getNotification(1984).contentIntent).getSavedIntent();

        // The relay has to listen before the broadcast so the resumed download finds the port
        // open; the finally block frees the port even when an assertion fails.
        HttpServer back = relayToServer(port);
        try {
            app.sendBroadcast(tap);
            Intent install = null;
            // Polls up to 50 times with 200 ms settles, about 10 s in all; each started activity
            // is consumed, and only an ACTION_VIEW one is kept, so other started screens are
            // skipped.
            for (int i = 0; i < 50 && install == null; i++) {
                screens.host.settle(200);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                    install = next;
                }
            }
            assertNotNull("offers the resumed apk for install", install);
            assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("9.3.0.apk"));
        } finally {
            // A delay of 0 stops the relay without waiting for exchanges still in progress.
            back.stop(0);
        }
    }

    /**
     * Walks the view tree depth-first and taps each TextView whose text matches exactly; it does
     * not stop at the first match, so every matching view gets tapped.
     */
    private static void clickText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            Tap.tap(view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The download's server coming back on its port: hands each request on to the server stand-in. */
    private static HttpServer relayToServer(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // Drops the path's leading slash and appends the rest to the cmdm.server.url property,
            // so /media/mgdm-9.3.0.apk becomes that URL followed by media/mgdm-9.3.0.apk; this
            // joins correctly when the property ends in a slash.
            HttpURLConnection to = (HttpURLConnection) new URL(System.getProperty("cmdm.server.url")
                    + exchange.getRequestURI().getPath().substring(1)).openConnection();
            // Passing the Range header on lets a resumed download ask for the remaining bytes; the
            // upstream status (for example 206) and its Content-Range are copied back below.
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null) {
                to.setRequestProperty("Range", range);
            }
            int code = to.getResponseCode();
            // The whole body is buffered first because sendResponseHeaders needs its length before
            // any byte is written.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = to.getInputStream()) {
                byte[] buffer = new byte[8192];
                // The loop ends when read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            if (to.getHeaderField("Content-Range") != null) {
                exchange.getResponseHeaders().set("Content-Range", to.getHeaderField("Content-Range"));
            }
            // Sends the upstream status code with a fixed length equal to the buffered body size.
            exchange.sendResponseHeaders(code, body.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body.toByteArray());
            }
        });
        server.start();
        return server;
    }
}
