/*
 * Two Robolectric tests of the push module's receivers. The first sends boot and minute-tick
 * broadcasts with notices off, then on, and reads the shadow application's queue of started
 * services to see whether PushService was asked to start. The helpers drain that queue between
 * steps, so an earlier start can't pass a later check. The second test opens MainActivity and
 * hides its "my" tip. It then passes an accost message to PushService.handMsgFromPush and waits
 * for the tip to show again.
 */
package com.brinevik.cmdm.module.push;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push module's receivers: the system's boot and minute-tick broadcasts start the push
 * service (when notices are on), and an accost message that arrives is broadcast to the app,
 * which marks the main screen's "my" tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushReceiversTest {

    /** The next service the app asked Android to start, skipping none; null when none. */
    private static Intent startedService() {
        // getNextStartedService removes the intent it returns, so each call moves one step along
        // the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private static void forgetStartedServices() {
        // The loop body is empty because each call in the condition already removes one entry.
        while (startedService() != null) {
        }
    }

    @Test
    public void bootAndMinuteTickStartThePushServiceOnlyWithNoticesOn() {
        AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Services started before this point would otherwise be read as a start caused by the
        // broadcasts below.
        forgetStartedServices();
        AppPreferences.setReceiveNotice(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Idling runs any work the receivers posted to the main looper before the queue is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(startedService());

        AppPreferences.setReceiveNotice(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the boot broadcast was sent in this step, so this start comes from it alone.
        Intent started = startedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_START", started.getAction());
        // Draining here means the tick check below cannot read a start left over from the boot
        // step.
        forgetStartedServices();

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        started = startedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void arrivedAccostMarksTheMainScreensMyTab() throws Exception {
        Screens screens = new Screens();
        AppPreferences.setHasNewerLead(true);
        MainActivity main = (MainActivity) screens.host.start(new Intent(screens.tapped, MainActivity.class));
        screens.host.settle(1000);
        View myTip = main.findViewById(com.brinevik.android.R.id.my_msg_tip_img);
        // Hiding the tip first means that a visible tip at the end comes from the message.
        main.hideMyTip();

        JSONObject message = new JSONObject();
        message.put("noticeJobId", "job-78");
        message.put("noticeType", 5);
        message.put("linkType", 1);
        message.put("userId", "10002");
        message.put("noticeTitle", "画师阿青");
        message.put("noticeDesc", "向你打了个招呼");
        // what the MQTT callback hands on when a message arrives
        Robolectric.buildService(PushService.class).create().get().handMsgFromPush("msg-78", message.toJSONString());
        // The result is not asserted here; the assertion that follows gives the failure.
        StandIns.waitFor(screens.host, 10000, () -> myTip.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, myTip.getVisibility());
    }
}
