/*
 * Three Robolectric tests of PushService. The first calls actionStart, finds the recorded
 * PushService intent among the started services and delivers it with startCommand. It then waits
 * for the static BasePushService.pushConfigInfo to arrive and checks that MQTT stays disabled and
 * unconnected. The other two create the service and call handMsgFromPush directly, as the MQTT
 * callback does. They check that exactly one notification is posted, and either that the message
 * id reaches the server's logs or that the notification's tap intent opens the linked page while
 * nothing opens before it.
 */
package com.brinevik.cmdm.module.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.component.push.BasePushService;
import com.brinevik.component.push.client.PushPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push service: started with PushService.actionStart, it fetches its connection settings
 * from the server (which has push switched off) and stays unconnected; a message that arrives is
 * acknowledged to the server and posted as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void startFetchesConfigAndStaysOffWhenServerDisablesPush() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        // actionStart only asks Android to start the service; Robolectric records the intent
        // without running the service, so it is built below with that intent.
        PushService.actionStart(app);
        // the app's start has started other services before this one
        Intent started = shadowOf(app).getNextStartedService();
        // Skips other recorded services; if none is PushService, started ends as null and the next
        // line fails with a NullPointerException.
        while (started != null && !PushService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 deliver the found intent to onStartCommand, as a real start
        // would.
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);

        assertTrue(StandIns.waitFor(host, 10000, () -> BasePushService.pushConfigInfo != null));
        assertFalse(BasePushService.pushConfigInfo.isMqttEnabled());
        // Settling 500 ms gives any connection attempt time to happen before the check that none
        // was made.
        host.settle(500);
        assertFalse(PushPrefs.isMqttConnected());
    }

    @Test
    public void arrivedMessageIsAcknowledgedAndNotified() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<PushService> controller = Robolectric.buildService(PushService.class).create();
        JSONObject message = new JSONObject();
        message.put("noticeJobId", "job-77");
        message.put("noticeType", 1);
        message.put("linkType", 1);
        message.put("noticeTitle", "新话更新");
        message.put("noticeDesc", "星河少年 第3话 已更新");
        // what the MQTT callback hands on when a message arrives
        controller.get().handMsgFromPush("msg-77", message.toJSONString());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Checked without waiting, so the notification has to be posted during handMsgFromPush
        // itself; the acknowledgement below is awaited because it goes to the server.
        assertEquals(1, shown.size());
        assertNotNull(shown.get(0).contentIntent);
        // Searches the server's logs list, as JSON text, for the message id msg-77.
        assertTrue(StandIns.waitFor(host, 10000, () -> StandIns.data().list("logs").toJSONString().contains("msg-77")));
    }

    /** A message that links to a web page is notified too; the page opens when the notice is tapped, not before. */
    @Test
    public void arrivedBrowserLinkIsNotifiedAndOpensItsPageOnTap() throws Exception {
        AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<PushService> controller = Robolectric.buildService(PushService.class).create();
        // Drains activities already started, so the check after the message sees only what the
        // message itself started.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        JSONObject message = new JSONObject();
        message.put("noticeJobId", "job-79");
        message.put("noticeType", 1);
        message.put("linkType", 4);
        message.put("linkUrl", "http://www.example.org/event");
        message.put("noticeTitle", "夏日活动");
        message.put("noticeDesc", "活动页面已上线");
        controller.get().handMsgFromPush("msg-79", message.toJSONString());

        assertNull("nothing opens before the tap", shadowOf(app).getNextStartedActivity());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The PendingIntent's saved intent is what a tap would launch; it carries the message's
        // linkUrl as its data.
        Intent onTap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, onTap.getAction());
        assertEquals("http://www.example.org/event", onTap.getDataString());
    }
}
