package com.brinevik.cmdm.cache;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.bookshelf.DownloadManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen hands its start intent to IntentProcessor: a tap on a download notification
 * (the intent that DownloadNotificationClickReceiver builds) opens that opus's downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentProcessorTest {

    @Test
    public void downloadNoticeOpensOpusDownloads() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        intent.putExtra("from_download_notice", true);
        intent.putExtra("channel_id", 2);
        intent.putExtra("opus_id", "1001");
        intent.putExtra("opus_name", "星河少年");
        new IntentProcessor(main).process(intent);

        Intent[] started = new Intent[1];
        assertTrue(StandIns.waitFor(host, 5000, () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(DownloadManagerActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("1001", started[0].getStringExtra("opus_id"));
        assertEquals(2, started[0].getIntExtra("channel_id", -1));
    }
}
