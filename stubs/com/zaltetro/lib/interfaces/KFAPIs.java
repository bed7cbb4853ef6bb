// Stand-in for the customer-service ("KeFu") chat library's API (com.zaltetro.lib.interfaces.KFAPIs),
// which runs over XMPP and which no registry serves. There is no chat server here: a login reports
// the connection going from "logging in" (2) to "not connected" (1), the work-group status is
// always "offline", and opening a chat tells the user that customer service is not reachable.
// Results go out as the library's broadcasts (com.zaltetro.lib.action.XMPP.*).
package com.zaltetro.lib.interfaces;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zaltetro.lib.utils.KFLog;

public final class KFAPIs {

    public static final String ACTION_CONNECTION_CHANGED = "com.zaltetro.lib.action.XMPP.CONNECTION_CHANGED";
    public static final String ACTION_MESSAGE_RECEIVED = "com.zaltetro.lib.action.XMPP.MESSAGE_RECEIVED";
    public static final String ACTION_WORKGROUP_ONLINESTATUS = "com.zaltetro.lib.action.XMPP.WORKGROUP_ONLINESTATUS";

    public static final int STATE_DISCONNECTED = 1;
    public static final int STATE_CONNECTING = 2;

    private static String currentUserId;

    private KFAPIs() {
    }

    public static synchronized void loginWithUserID(String userId, Context context) {
        currentUserId = userId;
        KFLog.d("login " + userId);
        sendConnectionState(context, STATE_CONNECTING);
        sendConnectionState(context, STATE_DISCONNECTED);
    }

    public static synchronized void visitorLogin(Context context) {
        loginWithUserID("visitor", context);
    }

    public static synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public static void checkKeFuIsOnlineAsync(String workgroupOrUserId, Context context) {
        Intent intent = new Intent(ACTION_WORKGROUP_ONLINESTATUS);
        intent.putExtra("from", workgroupOrUserId);
        intent.putExtra("onlinestatus", "offline");
        context.sendBroadcast(intent);
    }

    public static void startMiguChat(Context context, String workgroupId, String title, String welcome,
                                     boolean showGoods, int goodsCount, String goodsTitle, String goodsUrl,
                                     String account, String appId, String channelId, String extra) {
        KFLog.d("startMiguChat " + workgroupId + " for " + account);
        checkKeFuIsOnlineAsync(workgroupId, context);
        Toast.makeText(context, title + "：客服暂时无法连接", Toast.LENGTH_SHORT).show();
    }

    private static void sendConnectionState(Context context, int state) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CONNECTION_CHANGED);
        intent.putExtra("new_state", state);
        context.sendBroadcast(intent);
    }
}
