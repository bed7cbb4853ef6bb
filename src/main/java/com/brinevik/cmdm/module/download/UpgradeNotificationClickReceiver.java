/*
 * Turns a notification click broadcast into a DownloadResumeEvent on the default EventBus,
 * carrying the "threadPos" map and the "url" extra. The receiver does nothing else, and whoever
 * subscribes to that event handles it.
 */
package com.brinevik.cmdm.module.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinevik.cmdm.event.DownloadResumeEvent;
import com.brinevik.core.log.PrintLog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UpgradeNotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        PrintLog.d("devlog", "UpgradeNotificationClickReceiver:");
        // Read as a raw HashMap without type checks; a missing extra yields null, which is passed
        // on unchanged.
        HashMap threadPostion = (HashMap) intent.getSerializableExtra("threadPos");
        String url = intent.getStringExtra("url");
        EventBus.getDefault().post(new DownloadResumeEvent(threadPostion, url));
    }

}
