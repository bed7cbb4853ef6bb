package com.melvenia.business.DataSynchronization;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.brinevik.framwork.util.ThemeManager;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.model.dao.CommandDatabase;
import com.melvenia.android.model.dao.CommandInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The middle generation's sync service, started from the manifest and driven by its
 * "DataSynchronizationService" broadcast: cmd 1 sends the queued sync record to the server (its
 * body gzipped), cmd 2 asks the server how many records of a type the user has and stores them
 * locally, so a record sent once comes back with the server's own.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSynchronizationServiceTest {

    @Test
    public void sentRecordComesBackWithTheServersRecords() throws Exception {
        AppHost.startServer();
        // the signed-in user, as the middle generation keeps it (UserSession)
        ThemeManager.setUserId(MiddleScreens.USER_ID);
        AppHost host = new AppHost();
        Context context = RuntimeEnvironment.getApplication();
        CommandInfoDao commands = new CommandInfoDao();
        String record = "{\"type\":\"1\",\"opus_id\":\"102\",\"content_id\":\"c102-1\",\"page_no\":5}";
        // request type -1: the record goes to the sync interface as a gzipped json body
        commands.insert(0, -1, record);
        ServiceController<DataSynchronizationService> service = Robolectric.buildService(
                DataSynchronizationService.class, new Intent(context, DataSynchronizationService.class)).create();

        context.sendBroadcast(new Intent("DataSynchronizationService").putExtra("cmd", 1));
        for (int i = 0; i < 40 && !commands.queryPending(10).isEmpty(); i++) {
            host.settle(100);
        }
        assertTrue("left " + commands.queryPending(10).size(), commands.queryPending(10).isEmpty());
        assertTrue(MiddleScreens.serverData().getJSONObject("lists").getJSONArray("syncData").toJSONString()
                .contains("c102-1"));

        context.sendBroadcast(new Intent("DataSynchronizationService").putExtra("cmd", 2).putExtra("ids", new int[] { 1 }));
        CommandDatabase database = CommandDatabase.getInstance(context);
        for (int i = 0; i < 40 && database.querySyncData().size() < 2; i++) {
            host.settle(100);
        }
        List<String> synced = database.querySyncData();
        assertEquals(2, synced.size());
        // the server's own record of type 1 for user 10001 (middle.json), then the one sent above
        assertEquals("c101-1", JSONObject.parseObject(synced.get(0)).getString("content_id"));
        assertEquals(record, synced.get(1));
        service.destroy();
        AppHost.assertNoCrash();
    }
}
