/*
 * Listens for three XMPP broadcasts from the customer-service library: createIntentFilter builds
 * the filter this receiver should be registered with, and onReceive picks a branch by action.
 * Connection changes go through handleConnectionState, which logs the state and, on the state its
 * log text marks as connected, starts an asynchronous online check. New messages and workgroup
 * online status are only logged.
 */
package com.brinevik.cmdm.ui.my.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.smack.util.StringUtils;
import com.brinevik.core.log.PrintLog;

public class KeFuBroadcastReceiver extends BroadcastReceiver {
    /**
     * These action strings must match the ones compared in onReceive exactly, or a matching
     * broadcast is delivered but falls through every branch.
     */
    public static IntentFilter createIntentFilter() {


        IntentFilter filter = new IntentFilter();

        filter.addAction("com.zaltetro.lib.action.XMPP.CONNECTION_CHANGED");
        filter.addAction("com.zaltetro.lib.action.XMPP.MESSAGE_RECEIVED");
        filter.addAction("com.zaltetro.lib.action.XMPP.WORKGROUP_ONLINESTATUS");

        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(action.equals("com.zaltetro.lib.action.XMPP.CONNECTION_CHANGED"))
        {
            // A missing extra reads as 0, which handleConnectionState has no case for, so it
            // reaches the default branch and is ignored.
            int connectionState = intent.getIntExtra("new_state", 0);
            handleConnectionState(context, connectionState);
        }
        else if (action.equals("com.zaltetro.lib.action.XMPP.MESSAGE_RECEIVED"))
        {
            // 接收到新消息
            String body = intent.getStringExtra("body");
            // The sender is passed through StringUtils.parseName here, while the workgroup branch
            // below logs the raw from value.
            KFLog.d("消息来自于:"+StringUtils.parseName(intent.getStringExtra("from")) +
                    " 消息内容:" + body);
        }
        else if (action.equals("com.zaltetro.lib.action.XMPP.WORKGROUP_ONLINESTATUS"))
        {
            // 接收到客服工作组在线状态
            String onlinestatus = intent.getStringExtra("onlinestatus");
            KFLog.d("客服工作组:"+intent.getStringExtra("from") +
                    " 在线状态:" + onlinestatus);
        }
    }


    /**
     * States 1 to 6 are accepted; any other value is ignored.
     */
    private void handleConnectionState(Context context, int state)
    {
        switch (state) {
            case 1:
                PrintLog.d("KF", "在线客服(Demo)(未连接)");
                return;
            case 2:
                PrintLog.d("KF", "在线客服(Demo)(登录中...)");
                return;
            case 3:
                PrintLog.d("KF", "在线客服(Demo)");
                // State 3 is the only case that starts asynchronous work; it checks online status
                // for this fixed user id with the receiving context.
                String userId = "mgdm001";
                KFAPIs.checkKeFuIsOnlineAsync(userId, context);
                return;
            case 4:
                PrintLog.d("KF", "在线客服(Demo)(登出中...)");
                return;
            case 5:
            // 5 and 6 share one log line; break and return both end the method here.
            case 6:
                PrintLog.d("KF", "在线客服(Demo)(等待中)");
                break;
            default:
                break;
        }
    }
}
