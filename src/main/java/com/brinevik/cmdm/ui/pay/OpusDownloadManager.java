/*
 * Obtains a download URL for a work and hands it to an IPurchasedProcess listener. The URL comes
 * either from a cached URL or from an AuthApiService.opusAuth request. startDownload stores every
 * request parameter in fields and then calls download, so those fields are shared state that the
 * asynchronous callbacks, processUrl and reportError read later. A successful auth has its URL
 * signed by UrlSigner on a background thread before it is passed on. When auth fails for a
 * logged-out user while the app is in the foreground, a login flow starts and download runs again
 * after it, and other failures reach the listener through errProcess.
 */
package com.brinevik.cmdm.ui.pay;

import android.content.Context;
import android.text.TextUtils;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.auth.AuthApiService;
import com.brinevik.cmdm.config.UrlSigner;
import com.brinevik.cmdm.entity.auth.AuthRespond;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.pay.IPurchasedProcess;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.AppUtils;

public class OpusDownloadManager {
    private Context context = null;
    //鉴权类型
    private int authType = 0;
    //订单ID
    private String orderId = "";
    //作品ID
    private String opusId = "";
    //包ID
    private String packageId = "";
    //章节ID
    private String chapterId = "";
    //鉴权用意类型
    private int buyMode = 0;
    //支付监听器
    private IPurchasedProcess processListener = null;
    //返回缓存中的地址
    private String cachedUrl;

    public OpusDownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Each call overwrites all fields, and the network callbacks read those fields when they run,
     * not when this method was called.
     */
    public void startDownload(int authtype, String orderid, String opusid, String packageid,
                              String chapterid, int buyMode, IPurchasedProcess process,String cachedUrl) {
        this.authType = authtype;
        this.orderId = orderid;
        this.opusId = opusid;
        this.packageId = packageid;
        this.chapterId = chapterid;
        this.buyMode = buyMode;
        processListener = process;
        this.cachedUrl = cachedUrl;
        download();
    }

    private void download() {
        // TextUtils.isEmpty treats null and "" alike, so either one sends an auth request; any
        // other value skips auth entirely.
        if(TextUtils.isEmpty(cachedUrl)) {
            // opusId, chapterId, authType and buyMode are sent to the server, while orderId and
            // packageId are only passed on to the listener afterwards.
            ApiServiceManager.create(AuthApiService.class).opusAuth(opusId, chapterId, authType, 1, buyMode, null)
                    .subscribe(new ProgressSubscriber() {
                        @Override
                        protected void onNext(Object response, int apiName) {
                            // The unchecked cast assumes this subscription always yields a
                            // ResponseBean<AuthRespond>; any other type would throw
                            // ClassCastException here.
                            handleAuthResponse((ResponseBean<AuthRespond>) response, apiName);
                        }

                        @Override
                        protected void onError(AppException apiException, int errCode, int apiName) {
                            // Network or API failures reach the listener as error type 6 with the
                            // exception's message.
                            reportError(6, apiException.getMessage());
                        }
                        protected void handleAuthResponse(ResponseBean<AuthRespond> response, int apiName) {

                            final AuthRespond authRespond = response.getResult();
                            // A null result ends the attempt with neither process nor errProcess
                            // being called.
                            if (authRespond != null) {
                                if(authRespond.opusAuth.authResult == 1) {//鉴权成功
                                    // Signing runs on a background executor, so on this path the
                                    // listener's process callback is invoked off the subscriber's
                                    // thread.
                                    ExecutorServiceHelp.executeBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            processUrl(UrlSigner.signUrlIfEnabled(authRespond.opusDownloadInfo.getUrl()));
                                        }
                                    });
                                } else if ((!UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin())
                                        && (!AppUtils.isAppRunningBackground(MgdmApplication.getAppContext()))) {
                                    // Reached only when auth failed, no user is logged in and the
                                    // app is in the foreground, so a login prompt is shown instead
                                    // of an error.
                                    LoginProxyAction.create(MgdmApplication.getAppContext()).setLoginCall(new LoginCallback() {
                                        @Override
                                        public void loginCancel() {
                                            super.loginCancel();
                                            // Cancelling login ends the attempt with the same type
                                            // 6 permission message that a failed login produces.
                                            reportError(6,"对不起，您没有权限下载");
                                        }

                                        @Override
                                        public void loginFail(int code, String message) {
                                            super.loginFail(code, message);
                                            reportError(6,"对不起，您没有权限下载");
                                        }

                                        @Override
                                        public void doAction(boolean success) {
                                            PrintLog.d("Download", "登录完成");
                                            // doAction reruns download whatever the value of
                                            // success, reusing the fields from the original
                                            // startDownload call; cachedUrl was empty on this
                                            // path, so the auth request is simply sent again.
                                            ExecutorServiceHelp.executeBackground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    download();
                                                }
                                            });
                                        }
                                    }).execute();
                                } else if (authType == 2) {
                                    // Here the user is logged in or the app is in the background;
                                    // only authType 2 and 4 have a message of their own.
                                    reportError(6,"纳尼~你还没有购买本话，无法下载哦~");
                                } else if (authType == 4) {
                                    reportError(6,"纳尼~你还没有购买本集，无法下载哦~");
                                }

                            }
                        }
                    });
        }else {
            // The cached URL is also passed through signUrlIfEnabled, but it is signed and
            // delivered synchronously on the caller's thread.
            processUrl(UrlSigner.signUrlIfEnabled(cachedUrl));
        }
    }


    private void processUrl(String url) {
        // If there is no listener or the URL is null, the result is dropped without any callback.
        if (processListener != null && url != null)
            processListener.process(authType, orderId, packageId, buyMode, url);
    }

    /**
     * 错误上报
     *
     * @param errType 错误类型
     * @param showMsg 显示的消息
     */
    private void reportError(int errType, String showMsg) {
        if (processListener != null)
            processListener.errProcess(errType, showMsg);
    }
}
