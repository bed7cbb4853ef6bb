/*
 * Sends a client-data report to an analytics server on a dedicated background thread. onResume()
 * copies BASEURL into the shared base URL, then queues postClientDatas() on a lazily created
 * handler thread. The report is retried on each call until one post returns HTTP 200, after which
 * isFirst stays false for the life of the process. With no usable network the attempt is skipped
 * and left for a later call.
 */
package com.miberia.analysis.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.Map;

/**
 * APP 用户分析接口类
 */
public class ApiAgent {


    public static boolean mUseLocationService = true;
    /**
     * Read once at class load from a system property, with a local default; setBaseURL() copies it
     * into UmsConstants.preUrl, which the post joins with the client-data path.
     */
    public static String BASEURL = System.getProperty("miberia.server.url", "http://127.0.0.1:8781/api"); // 设置项，默认本机

    private static Handler handler;

    /**
     * Read and written only inside postClientDatas, which runs on the handler thread.
     */
    private static boolean isFirst = true;
    /**
     * 设置服务器地址 如：http://localhost:8080
     * 
     * @param url
     */
    public static void setBaseURL(String url) {
        UmsConstants.preUrl = url;
    }

    private ApiAgent() {
        HandlerThread thread = new HandlerThread("UmsAgent");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * 页面统计调用方法，放置到Activity的onResume()方法中
     * 
     * @param context
     *            上下文信息Activity对象
     */
    public static void onResume(Context context) {
        setBaseURL(BASEURL);// 设置服务器地址
        postClientData(context);
    }

    public static void postClientData(final Context context) {
        // Creates the worker thread on first use; runnables posted to its handler run one after
        // another, so queued reports do not overlap.
        if (null == handler) {
            HandlerThread thread = new HandlerThread("UmsAgent");
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        Runnable rnn = new Runnable() {
            @Override
            public void run() {
                postClientDatas(context);
            }
        };
        handler.post(rnn);
    }

    private static void postClientDatas(Context context) {
        if (isFirst) {
            // 发送一个空广播
            Intent service = new Intent();
            // An Intent with no action or component is broadcast before any data is gathered.
            context.sendBroadcast(service);
            Map<String, String> map = AppCommon.getClientDataMap(context);

            MyMessage myMessage;
            if (CommonUtil.isNetworkAvailable(context)) {

                String regUrl = UmsConstants.preUrl + UmsConstants.clientDataUrl;
                myMessage = NetworkUitlity.postClientData(regUrl, map);
                // Only a successful response clears isFirst; a failure is logged and leaves the
                // next onResume() to try again.
                if (myMessage.isFlag()) {
                    isFirst = false;
                    System.out.println("skywalker" + " success");
                    Log.d(CommonUtil.TAG, "key : " + map.get("appkey") + ": skywalker" + " success");
                } else {
                    System.out.println("skywalker" + " fail : " + myMessage.getMsg());
                    Log.d(CommonUtil.TAG, "skywalker" + " fail : " + myMessage.getMsg());
                }
            }
        }
    }

}
