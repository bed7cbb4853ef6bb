/*
 * Relays accost events from the notification helper onto EventBus. It accepts only the PUSH_ACTION
 * broadcast, reads the serialized PushNoticeEvent from the PUSH_MSG_EVENT extra and posts it to
 * the default bus for subscribers.
 */
package com.brinevik.cmdm.module.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinevik.cmdm.event.PushNoticeEvent;
import com.brinevik.core.log.PrintLog;

import org.greenrobot.eventbus.EventBus;

public class PushMsgArrivedReceiver extends BroadcastReceiver {
    /**
     * Both constants are shared with PushMsgHandlerHelper, which sends this broadcast, so a change
     * here must match there.
     */
    public static final String PUSH_ACTION = "android.push.msgArrived";
    public static final String PUSH_MSG_EVENT = "PushNotifyEvent";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(PUSH_ACTION.equals(intent.getAction())){
            PrintLog.e("PushMsgArrivedReceiver","PushMsgArrivedReceiver进来了");
            PushNoticeEvent event = (PushNoticeEvent) intent.getSerializableExtra(PUSH_MSG_EVENT);
            PrintLog.e("PushMsgArrivedReceiver", "值userId="+event.getUserId());
            EventBus.getDefault().post(event);
        }
    }
}
