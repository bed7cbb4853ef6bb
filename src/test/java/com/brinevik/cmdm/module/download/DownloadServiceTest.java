/*
 * Queues one chapter of opus 1001 through DownloadHelp with Wi-Fi active, then waits up to 20 s
 * for its download row to reach state 5. It then checks the fetched zip on storage, at least one
 * posted notification, and that the opus has exactly one row. The static chapter builder is also
 * used by DownloadReceiversTest, which queues chapter 100102 of the same opus.
 */
package com.brinevik.cmdm.module.download;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chapter queued for download from the detail screen's download list (DownloadHelp, as
 * DetailDownLoadFragment calls it) is authorised by the server, fetched from it by
 * DownloadService, shown in a notification and recorded as finished for the bookshelf.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void queuedChapterIsFetchedAndRecordedForBookshelf() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made the active network before anything is queued, so the chapter is fetched at
        // once rather than left waiting as it would be on mobile data.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // ModuleInitializer starts the service; the host creates it as Android would
        Robolectric.buildService(DownloadService.class).create();
        // Later DAO lookups need the session, and getDaoSession can still return null just after
        // the service is created.
        assertTrue(StandIns.waitFor(host, 10000, () -> DatabaseManager.getInstance().getDaoSession() != null));

        DownloadHelp.getInstance().addDownloadInfo(app, chapter("100101", "第1话"));

        final DownloadDao dao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
        // Polls for exactly one row for item 100101 with state 5; a duplicate row would keep the
        // condition false until the time limit.
        boolean finished = StandIns.waitFor(host, 20000, () -> {
            List<DownloadRecord> rows = dao.queryBuilder().where(DownloadDao.Properties.OpusId.eq("1001"),
                    DownloadDao.Properties.ItemId.eq("100101")).list();
            return rows.size() == 1 && Integer.valueOf(5).equals(rows.get(0).getState());
        });
        assertTrue("download row finished", finished);
        // The name joins channel 2, opus 1001, item 100101 and hw item id hw100101, giving
        // 2_1001_100101hw100101.zip under the content path.
        File file = new File(StoragePaths.getContentPath() + "2_1001_100101hw100101.zip");
        assertTrue(file + " fetched", file.isFile());
        assertTrue(file.length() > 0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
        // Counting all rows of opus 1001 shows that queueing and fetching added no second row.
        assertEquals(1, dao.queryBuilder().where(DownloadDao.Properties.OpusId.eq("1001")).list().size());
        AppHost.assertNoCrash();
    }

    /** A chapter of the stand-in's opus 1001 (星河少年), as the detail screen queues it. */
    static DatabaseItem chapter(String itemId, String itemName) {
        DatabaseItem item = new DatabaseItem();
        item.channelId = 2;
        item.opusId = "1001";
        item.hwOpusId = "hw1001";
        item.opusName = "星河少年";
        item.itemId = itemId;
        // The hw item id is the item id with an hw prefix; for example, 100101 becomes hw100101,
        // which is part of the file name checked above.
        item.hwItemId = "hw" + itemId;
        item.itemName = itemName;
        item.quality = 1;
        return item;
    }
}
