/*
 * Turns a failed request's Throwable into a ResponseBean that carries a localized user message.
 * Network and server failures are also reported to the statistics module. Being offline takes
 * precedence over the exception type: no network gives the no-network message and no report.
 * Connect timeouts, socket timeouts and socket errors give the network-failure message with
 * monitor type 1. Anything else gives the system-error message with type 2.
 */
package com.brinevik.cmdm.net;

import android.util.Log;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.NetworkUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class ExceptionManage {

    /**
     * All three messages are read from resources when the class loads, so the application context
     * must exist before ExceptionManage is first used.
     */
    public final static String NONE_NET_MSG = MgdmApplication.getAppContext().getString(R.string.exception_none_net_msg);                 //没有网络
    public final static String FAIL_NET_MSG = MgdmApplication.getAppContext().getString(R.string.exception_fail_net_msg);                 //网络异常
    public final static String FAIL_API_MSG = MgdmApplication.getAppContext().getString(R.string.exception_fail_api_msg);                 //系统异常

    public static ResponseBean getResponseBean(Throwable e) {
        PrintLog.i("resultValue" , Log.getStackTraceString(e));

        String userMsg = NONE_NET_MSG;
        boolean needMonitor = false;
        int networkErrorType = 0;
        // Being offline is checked first, so a timeout that occurs while offline still reports no
        // network and is not monitored.
        if (!NetworkUtils.isNetworkAvailable()) {
            userMsg = NONE_NET_MSG;
            networkErrorType = 1;
            needMonitor = false;
        } else if (e instanceof ConnectTimeoutException) {
            userMsg = FAIL_NET_MSG;
            networkErrorType = 1;
            needMonitor = true;
        } else if (e instanceof SocketTimeoutException) {
            userMsg = FAIL_NET_MSG;
            networkErrorType = 1;
            needMonitor = true;
        } else if (e instanceof SocketException) {
            userMsg = FAIL_NET_MSG;
            networkErrorType = 1;
            needMonitor = true;
        } else {
            userMsg = FAIL_API_MSG;
            networkErrorType = 2;
            needMonitor = true;
        }

        if (needMonitor) {
            StaticsticsManager.getInstance().serviceMonitorEvent(MgdmApplication.getAppContext(), networkErrorType);
        }

        // The code is always ERROR_TYPE_SERVER_RETURN with a null result, whatever the cause; only
        // the message differs.
        return new ResponseBean(RequestListener.ERROR_TYPE_SERVER_RETURN, userMsg, null);
    }



}
