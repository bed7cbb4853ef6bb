/*
 * Exposes one static ProxyCore to the app, kept in the static proxy field and shared by every
 * method here. start creates it only once and, if creation throws, keeps scheduling a new start on
 * the main looper. supportWebview, getAddress, connect and close forward to the core only after it
 * exists, catch any Throwable and log it, so callers get null or nothing instead of an exception.
 * saveFDNInfo saves the number and token through PreferenceStore and does not depend on the proxy.
 */
package com.albetor.sdk.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.albetor.sdk.base.callback.StartCallback;
import com.albetor.sdk.proxy.core.PreferenceStore;
import com.albetor.sdk.proxy.core.ProxyCore;
import com.albetor.sdk.util.EnvUtil;
import com.albetor.sdk.util.LogUtil;

import java.io.IOException;
import java.net.Socket;

/**
 * App接入接口类
 */
public final class FDNProxy {
    // 日志Tag
    private static final String LOG_TAG = "FDN";

    // Maa版本号
    private static final String VERSION = "4.2.0.301.1";

    // Proxy实例
    private static ProxyCore proxy;

    /**
     * The Runnable re-enters start on the main looper and uses EnvUtil.getContext() rather than
     * the caller's context. If that context is null, start rejects it and no further retry is
     * posted.
     */
    private static void postStartRetry(final StartCallback callback, final int delay) {
        if (EnvUtil.shouldSkipRetry()) {
            return;
        }
        // 重试启动
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                start(EnvUtil.getContext(), callback);
            }
        }, delay);
    }

    /**
     * 目前不做任何操作
     */
    public static synchronized void stop() {
    }

    /**
     * 支持webview加载，仅在已经启动之后生效
     *
     * @param context 上下文对象
     */
    public static void supportWebview(Context context) {
        Log.d(LOG_TAG, "supportWebview");
        if (proxy != null) {
            try {
                Log.d(LOG_TAG, "supportWebview action when started");
                proxy.supportWebview();
            } catch (Throwable e) {
                LogUtil.error(LOG_TAG, "Maa proxy supportWebview error", e);
            }
        }
    }

    /**
     * 获取{@link FDNProxy}的版本号
     *
     * @return Maa版本号字符串
     */
    public static String getVersion() {
        return VERSION;
    }

    /**
     * get the singletone address.
     *
     * @return Address
     */
    public static Address getAddress() {
        // Null comes back both before start succeeds and when the core throws, so a caller cannot
        // tell the two apart.
        Address add = null;
        if (proxy != null) {
            try {
                add = proxy.getAddress();
            } catch (Throwable e) {
                LogUtil.error(LOG_TAG, "Maa proxy get address error", e);
            }
        }
        return add;
    }

    /**
     * socket连接接口
     *
     * @param host
     * @param port
     * @param timeout
     * @return
     */
    public static synchronized Socket connect(String host, int port, int timeout) {
        // A null socket means either the proxy is not started or the core's connect failed; the
        // error is logged, not rethrown.
        Socket fProxySock = null;
        if (proxy != null) {
            try {
                fProxySock = proxy.connect(host, port, timeout);
            } catch (Throwable e) {
                LogUtil.error(LOG_TAG, "Maa proxy socket connect error", e);
            }
        }
        return fProxySock;
    }

    /**
     * 关闭socket连接接口
     *
     * @param socket
     */
    public static synchronized void close(Socket socket) throws IOException {
        // Anything the core throws while closing is caught and logged here; before start succeeds
        // the socket is left untouched.
        if (proxy != null) {
            try {
                proxy.close(socket);
            } catch (Throwable e) {
                LogUtil.error(LOG_TAG, "Maa proxy socket close error", e);
            }
        }
    }

    /**
     * 启动代理,参数1为客户端的context,参数2为start方法的回调
     *
     * @param context  该参数为客户端的境况context,如果为空则启动执行错误
     * @param callback 启动Maa过程中的回调函数类
     */
    public static synchronized void start(Context context, StartCallback callback) {
        // A missing argument is logged and rejected without scheduling a retry.
        if (context == null || callback == null) {
            Log.e(LOG_TAG, "Parameter is not legitimate");
            return;
        }
        // After the first successful start, later calls return here, and their callback is not
        // handed to the core.
        if (proxy != null) {
            Log.d(LOG_TAG, "FDN proxy is already running.");
            return;
        }
        try {
            LogUtil.setTag(LOG_TAG);
            // proxy stays null if create throws, so the retried start gets past the running check
            // and tries again.
            proxy = ProxyCore.create(context, callback);
            Log.d(LOG_TAG, "FDN Proxy start succeed");
        } catch (Throwable e) {
            Log.e(LOG_TAG, "Error occurred while starting the FDN proxy:" + e.getMessage());
            // Each failed attempt posts one retry 1000 ms later, so attempts continue until
            // creation succeeds or shouldSkipRetry returns true.
            postStartRetry(callback, 1000);
        }
    }

    /**
     * 客户端调用此接口设置手机号码与自己的身份信息
     *
     * @param context 上下文对象
     * @param number  手机号码，不能为空
     * @param token   身份信息，不能为空
     * @return 成功返回true，失败false
     */
    public static boolean saveFDNInfo(Context context, String number, String token) {
        // TextUtils.isEmpty rejects empty strings as well as null.
        if (context == null || TextUtils.isEmpty(number) || TextUtils.isEmpty(token)) {
            Log.d(LOG_TAG, "saveFDNInfo called, phoneNumber or token is null");
            return false;
        }
        Log.d(LOG_TAG, "saveFDNInfo called");
        // The values go under fixed keys and overwrite earlier ones; true only means the arguments
        // passed the checks above.
        PreferenceStore spUtil = PreferenceStore.getInstance(context);
        spUtil.putString("event_mobileNum", number);
        spUtil.putString("event_token", token);
        return true;
    }
}
