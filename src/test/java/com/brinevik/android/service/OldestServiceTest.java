package com.brinevik.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.RealTabHostShadow;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.android.broadcastReceiver.MessageHandlerBroadcastReceiver;
import com.brinevik.android.core.DownloadManager;
import com.brinevik.android.widget.AppWidget;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.dao.impl.DownloadDbHelper;
import com.brinevik.logic.impl.DownloadStatusReporter;
import com.brinevik.net.SyncActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest generation's services, receiver and widget, started as the system starts them
 * (the main screen starts the download service; an alarm fires the message receiver; the
 * launcher places the widget): each works on the server stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestServiceTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The episode page adds a download; the service fetches the server's file and marks it done. */
    @Test
    public void downloadServiceFetchesAddedEpisode() {
        AppHost.startServer();
        AppHost host = new AppHost();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                new Intent(app(), DownloadService.class)).create().startCommand(0, 1);
        int code = new DownloadManager(app()).addDownload(2, "o1", "星海少年", "林川", "", "", "冒险", "0",
                "o1c1", "第1话 出航", "", 1, 0);
        assertEquals(0, code);
        com.brinevik.android.OldScreens.awaitDownload(host, 2, "o1c1");
        assertEquals(String.valueOf(DownloadDbHelper.STATUS_COMPLETE), com.brinevik.android.OldScreens.download("status", 2, "o1c1"));
        assertTrue(new File(com.brinevik.android.OldScreens.download("savePath", 2, "o1c1")).length() > 0);
        // what the service keeps of the episode lies in the device's storage, none in the working folder
        assertFalse(new File("o1c1.zip").exists());
        service.destroy();
    }

    /** The delete command (as the downloads list sends it) takes a downloaded episode out of the download database. */
    @Test
    public void deleteCommandRemovesDownloadedEpisode() {
        AppHost.startServer();
        AppHost host = new AppHost();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        DownloadManager manager = new DownloadManager(app());
        manager.addDownload(2, "o1", "星海少年", "林川", "", "", "冒险", "0", "o1c3", "第3话 灯塔", "", 3, 0);
        com.brinevik.android.OldScreens.awaitDownload(host, 2, "o1c3");
        manager.delete(new ArrayList<String>(java.util.Collections.singletonList(com.brinevik.android.OldScreens.downloadId(2, "o1c3"))));
        host.settle(500);
        service.destroy();
        assertNull(com.brinevik.android.OldScreens.downloadId(2, "o1c3"));
    }

    /** The timed check fetches the user's messages from the server and posts them as a notification. */
    @Test
    public void messageReceiverPostsServerMessage() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        new MessageHandlerBroadcastReceiver().onReceive(app(),
                new Intent(app(), MessageHandlerBroadcastReceiver.class));
        StandIns.waitFor(host, 10000, () -> !shadowOf((NotificationManager) app().getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf((NotificationManager) app().getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("《星海少年》第3话已更新",
                String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /**
     * Once the message settings page has loaded the user's settings, the message service (started
     * when the local notification is chosen) sets a daily alarm at the chosen time that fires the
     * message receiver.
     */
    @Test
    public void messageServiceSchedulesChosenTime() throws Exception {
        AppHost host = new AppHost();
        android.app.Activity settings = com.brinevik.android.OldScreens.start(host, com.brinevik.android.OldScreens.intent(
                com.brinevik.android.activity.MessageSettingActivity.class), 1500);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(settings).contains("20:00"));
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create()
                .startCommand(0, 1);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
                (android.app.AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        service.destroy();
        assertTrue(alarm != null);
        assertEquals(android.app.AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        java.util.Calendar when = java.util.Calendar.getInstance();
        when.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, when.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(MessageHandlerBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** Queued records are uploaded and removed; one the server refuses stays queued, marked failed. */
    @Test
    public void syncServiceUploadsQueuedRecords() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        DownloadStatusReporter store = new DownloadStatusReporter(app());
        store.report(SyncActions.UPLOAD_DOWNLOAD_STATUS, 1, "contentId=o1c1##status=5");
        store.report(99, 1, "contentId=o1c2");
        ServiceController<DataSynchronizationService> service = Robolectric.buildService(
                DataSynchronizationService.class).create();
        StandIns.waitFor(host, 10000, () -> store.getRecords(10).size() == 1 && store.getRecords(10).get(0).getStatus() == 0);
        List<com.brinevik.model.dto.sync.SyncItem> left = store.getRecords(10);
        service.destroy();
        assertEquals(1, left.size());
        assertEquals(99, left.get(0).getActionCode());
        assertEquals(0, left.get(0).getStatus());
    }

    /** A placed widget shows the server's recommendations and the user's recently viewed opus. */
    @Test
    public void widgetShowsServerRecommendations() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        int id = shadowOf(AppWidgetManager.getInstance(app())).createWidget(AppWidget.class, R.layout.widget_main);
        StandIns.waitFor(host, 10000, () -> {
            List<String> texts = new ArrayList<String>();
            collect(shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id), texts);
            return texts.contains("机械猫日记");
        });
        View view = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id);
        List<String> shown = new ArrayList<String>();
        collect(view, shown);
        assertTrue("shown " + shown, shown.contains("星海少年") && shown.contains("机械猫日记"));
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof android.widget.TextView) {
            out.add(String.valueOf(((android.widget.TextView) view).getText()));
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
