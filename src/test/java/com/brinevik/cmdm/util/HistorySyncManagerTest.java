/*
 * Saves one chapter item through HistorySyncManager and checks that the local history table holds
 * it by its opus id. It then asks for a sync and polls the server's histories until a row with the
 * same opus and item ids appears. The test first waits for the database session, because both the
 * save and the table query go through it.
 */
package com.brinevik.cmdm.util;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.db.dao.HistoryDao;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.cmdm.module.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reading history: a chapter opened is saved to the local database (as the players do) and,
 * after sign-in, LoginProxyAction syncs the local history to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HistorySyncManagerTest {

    @Test
    public void openedChapterIsSavedLocallyAndSyncedToServer() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        // The test does not save until the database manager reports a session, since the DAO used
        // below is taken from it.
        assertTrue(StandIns.waitFor(host, 10000, () -> DatabaseManager.getInstance().getDaoSession() != null));
        DatabaseItem item = new DatabaseItem();
        item.channelId = 2;
        item.opusId = "1002";
        item.hwOpusId = "hw1002";
        item.opusName = "opus 1002";
        item.itemId = "100202";
        item.hwItemId = "hw100202";
        item.itemName = "第2话";
        item.process = 3;
        HistorySyncManager.getInstance().saveDatabaseItem(item);
        HistoryDao historyDao = DatabaseManager.getInstance().getDaoSession().getHistoryDao();
        // Exactly one row for hw1002 shows that the save added a single history entry.
        assertEquals(1, historyDao.queryBuilder().where(HistoryDao.Properties.HwOpusId.eq("hw1002")).list().size());

        // The call's result is not used; the test watches the server's histories list instead.
        HistorySyncManager.getInstance().syncHistoryToServer(null);
        assertTrue("synced", StandIns.waitFor(host, 10000, () -> {
            for (Object history : StandIns.data().list("histories")) {
                JSONObject row = (JSONObject) history;
                // Both ids must match, so a history for another chapter of the same opus does not
                // count.
                if ("hw1002".equals(row.getString("hwOpusId")) && "hw100202".equals(row.getString("hwItemId"))) {
                    return true;
                }
            }
            return false;
        }));
    }
}
