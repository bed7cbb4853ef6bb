package com.melvenia.android.dataSynchronization;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.melvenia.android.model.bean.table.CommandInfoTableDto;
import com.melvenia.android.model.dao.CommandInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.MiddleApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Data sync: requests that could not reach the server wait as commands in the local database; the
 * sync broadcast (manifest receiver) sends them, drops those the server took and keeps the others.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSynchronizationReceiverTest {

    @Test
    public void pendingCommandsReachTheServerAndOnlyRefusedOnesStay() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        CommandInfoDao commands = new CommandInfoDao();
        // a download report queued by DownloadReportDao when the network was down (action 10, POST)
        commands.insert(10, 1, "type=5##status=1##param=2|101|c101-1|5|/sdcard/a.zip|0|u");
        // a favourite of an opus the server does not know: the server refuses it
        commands.insert(1, 1, "cmcc_mark=999##user_id=10001");

        Context context = RuntimeEnvironment.getApplication();
        new DataSynchronizationReceiver().onReceive(context, new Intent(context, DataSynchronizationReceiver.class));
        for (int i = 0; i < 40 && commands.queryPending(10).size() > 1; i++) {
            host.settle(200);
        }

        JSONArray reports = MiddleApi.current().records("download_report");
        boolean found = false;
        for (int i = 0; i < reports.size(); i++) {
            JSONObject report = reports.getJSONObject(i);
            found |= "2|101|c101-1|5|/sdcard/a.zip|0|u".equals(report.getString("param"))
                    && "5".equals(report.getString("type"));
        }
        assertTrue("server got " + reports, found);

        List<CommandInfoTableDto> left = commands.queryPending(10);
        assertEquals(1, left.size());
        assertEquals(1, left.get(0).getAction());
        assertEquals(0, left.get(0).getStatus());
        AppHost.assertNoCrash();
    }
}
