/*
 * Builds Retrofit services on one shared OkHttpClient and runs their ResponseBody calls either
 * asynchronously, with results posted to a RequestListener on the main thread, or synchronously on
 * the calling thread. Before a request runs, an optional boot-config check can run first, and a
 * loading dialog keyed by the API name can be shown and closed around the request. Responses are
 * treated as a JSON BaseBean whose data field is itself JSON and is parsed a second time into a
 * caller-supplied class, unless the raw body is requested. A BaseBean that asks for relogin
 * triggers logout, login and a retry of a cloned call. initRetrofitManager must run before any
 * request, because it sets both the client and the main-thread handler.
 */
package com.brinevik.cmdm.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import com.brinevik.cmdm.config.UrlConfig;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.BootConfigProxyAction;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.json.JsonUtils;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Retrofit的封装管理器
 *
 *
 */
public class RetrofitManager {


    /**
     * Created lazily by getInstance; the second null check inside the class lock stops a thread
     * that waited on the lock from creating another instance.
     */
    private static RetrofitManager mInstance;
    /**
     * Log tag shared by every request, response and error log in this class.
     */
    public static final String TAG = "resultValue";
    /**
     * Bound to the main looper in initRetrofitManager; every listener callback is posted through
     * it, so it is null until that method runs.
     */
    private Handler mHandler;
    /**
     * Shared by every Retrofit built in getBaseRetrofit, so its DNS and 30-second connect and read
     * timeouts apply to all services.
     */
    private OkHttpClient mOkHttpClient;

    public static RetrofitManager getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化RetrofitClient
     */
    public void initRetrofitManager() {
        //手动创建一个OkHttpClient并设置超时时间
        mOkHttpClient = new OkHttpClient.Builder()
                .dns(new AdapterDns())
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();

        // Handler on the main looper, so runUiSuccess, runUiFailure and runUi deliver their work
        // on the UI thread whatever thread finished the request.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 打log并返回新的response
     *
     * @param response
     * @return
     */
    private okhttp3.Response logResponse(final okhttp3.Response response) {
        // An OkHttp body can be read only once, so the text is read here and then put into a fresh
        // body on a rebuilt response so later readers still get it.
        String bodystr = "";
        String infoStr = "";

        try {
            bodystr = response.body().string();
            // The log line is prefixed with the request's txcode query parameter; when that
            // parameter is absent, string concatenation prints it as null.
            infoStr = "[" + response.request().url().queryParameter("txcode") + "]" + bodystr;
            PrintLog.d(TAG, infoStr);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Built outside the try, so if reading failed the rebuilt response carries whatever
        // bodystr held at that point.
        ResponseBody respBody = ResponseBody.create(response.body().contentType(), bodystr);
        return response.newBuilder().body(respBody).build();
    }

    /**
     * 获取基础的Retrofit对象
     *
     * @param baseUrl
     * @return
     */
    private Retrofit getBaseRetrofit(String baseUrl) {
        // A new Retrofit is built on each call; if the builder throws, for example on a malformed
        // base URL, the error is logged and null is returned.
        Retrofit baseRetrofit = null;
        try {
            baseRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mOkHttpClient)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e(TAG, "getBaseRetrofit(): " + e.toString());
        }
        return baseRetrofit;
    }

    /**
     * 获取用于post请求的APIService对象
     *
     * @return
     */
    public APIServicePost getAPIServicePost() {
        // Returns null when the Retrofit could not be built, so callers must check the service
        // before creating calls from it.
        Retrofit retrofit = getBaseRetrofit(UrlConfig.BASE_URL);
        APIServicePost service = null;
        if (retrofit != null) {
            service = retrofit.create(APIServicePost.class);
        }
        return service;
    }

    /**
     * 获取用于post请求的APIService对象
     *
     * @param baseUrl
     * @return
     */
    public APIServicePost getAPIServicePost(String baseUrl) {
        Retrofit retrofit = getBaseRetrofit(baseUrl);
        APIServicePost service = null;
        if (retrofit != null) {
            service = retrofit.create(APIServicePost.class);
        }
        return service;
    }

    /**
     * 获取用于get请求的APIService对象
     *
     * @return
     */
    public APIServiceGet getAPIServiceGet() {
        // Same as the POST variant but for APIServiceGet; null when UrlConfig.BASE_URL cannot be
        // used as a base URL.
        Retrofit retrofit = getBaseRetrofit(UrlConfig.BASE_URL);
        APIServiceGet service = null;
        if (retrofit != null) {
            service = retrofit.create(APIServiceGet.class);
        }
        return service;
    }

    /**
     * 获取用于get请求的APIService对象
     *
     * @param baseUrl
     * @return
     */
    public APIServiceGet getAPIServiceGet(String baseUrl) {
        Retrofit retrofit = getBaseRetrofit(baseUrl);
        APIServiceGet service = null;
        if (retrofit != null) {
            service = retrofit.create(APIServiceGet.class);
        }
        return service;
    }


    /**
     * 基础的异步请求
     *
     * @param apiName
     * @param context
     * @param call
     * @param needLoadingDialog
     * @param progressMsg
     */
    private void baseAsync(final String  apiName, final Context context, final Call<ResponseBody> call,
                           final boolean needLoadingDialog, final String progressMsg, RequestListener listener, OnOriginalResultCallback onOriginalResultCallback) {
        // Logs the request, shows the dialog if asked, then enqueues; a 2xx response with a body
        // hands the raw body string to onOriginalResultCallback, while a non-2xx status or missing
        // body reports code 2 and any exception reports code 4.
        final RequestListener requestListener = listener;
        try {
            PrintLog.d(TAG, "[" + apiName + "]" + call.request().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // startRequest here is paired with finishRequest under the same apiName on every path
        // below, including the synchronous enqueue failure, so the dialog is always released.
        if (needLoadingDialog) {
            LoadingDialogManager.getInstance().showDialog(context, apiName, progressMsg);
            LoadingDialogManager.getInstance().startRequest(apiName);
        }

        try {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    LoadingDialogManager.getInstance().finishRequest(apiName);
                    try {
                        // isSuccessful covers HTTP 200 to 299; any other status is reported as a
                        // failure without reading the body.
                        if (!response.isSuccessful()) {
                            runUiFailure(new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null), requestListener, 2);
                            return;
                        } else if (response.body() == null) {
                            runUiFailure(new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null), requestListener, 2);
                            return;
                        } else {
                            // With no callback a successful response notifies nobody; the listener
                            // is only reached through the callback or the failure paths.
                            if (onOriginalResultCallback != null) {
                                onOriginalResultCallback.OnResult(getResult(apiName, response));
                            }
                        }
                    } catch (Throwable throwable) {
                        // Catches an IOException from reading the body in getResult as well as
                        // anything thrown by the callback's own parsing.
                        throwable.printStackTrace();
                        PrintLog.e(TAG, "Exception: " + throwable.toString());
                        runUiFailure(ExceptionManage.getResponseBean(throwable), requestListener, 4);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LoadingDialogManager.getInstance().finishRequest(apiName);
                    runUiFailure(ExceptionManage.getResponseBean(t), requestListener, 4);
                }
            });
        } catch (Throwable throwable) {
            // enqueue itself can throw, for instance when the call was already executed, so the
            // dialog is released and the failure reported here.
            LoadingDialogManager.getInstance().finishRequest(apiName);
            throwable.printStackTrace();
            PrintLog.e(TAG, "Exception: " + throwable.toString());
            runUiFailure(ExceptionManage.getResponseBean(throwable), requestListener, 4);
        }
    }

    /**
     * 基础的异步执行
     *
     * @param context
     * @param apiName
     * @param call
     * @param needLoadingDialog
     * @param progressMsg
     * @param needCheckBoot
     * @param listener
     */
    private void baseExecuteEnqueueAsync(final Context context, final String apiName, final Call<ResponseBody> call,
                                         final boolean needLoadingDialog, final String progressMsg, final boolean needCheckBoot, final RequestListener listener, OnOriginalResultCallback onOriginalResultCallback) {
        // The boot check runs on a background thread; on success the request is started back on
        // the main thread through runUi, and a failed or null check result is reported with code 2
        // without sending the request.
        if (needCheckBoot) {
            ExecutorServiceHelp.executeBackground(new Runnable() {
                @Override
                public void run() {
                    ResponseBean responseBean = BootConfigProxyAction.create().execute();
                    if (responseBean == null) {
                        responseBean = new ResponseBean<>(1, "执行失败", null);
                    }
                    if (responseBean.isSuccess()) {//如果成功，则执行主要逻辑
                        runUi(new Runnable() {
                            @Override
                            public void run() {
                                baseAsync(apiName, context, call, needLoadingDialog, progressMsg, listener, onOriginalResultCallback);
                            }
                        });
                    } else {
                        runUiFailure(responseBean, listener, 2);
                    }
                }
            });
        } else {
            // Without the boot check the request starts on the caller's thread.
            baseAsync(apiName, context, call, needLoadingDialog, progressMsg, listener, onOriginalResultCallback);
        }

    }

    /**
     * Public async entry point: isResultOriginal wraps the raw body in a BaseBean with code 0 and
     * reports success without parsing; otherwise the body is parsed as a BaseBean and its data as
     * clzParam, and a non-success that needs relogin runs relogin while other failures report code
     * 1.
     */
    public void executeEnqueueAsync(final Context context, final String apiName, final Call<ResponseBody> call, final Class<?> clzParam,
                                    final boolean needLoadingDialog, final String progressMsg, final boolean isResultOriginal, final boolean needCheckBoot,
                                    RequestListener listener) {
        final RequestListener requestListener = listener;
        baseExecuteEnqueueAsync(context, apiName, call, needLoadingDialog, progressMsg, needCheckBoot, listener, new OnOriginalResultCallback() {
            @Override
            public void OnResult(String baseBeanJson) {
                if (isResultOriginal) {
                    BaseBean rst = new BaseBean();
                    rst.setCode(0);
                    rst.setMsg("执行成功");
                    rst.setData(baseBeanJson);
                    // The raw body is stored as the BaseBean's data, so the listener reads the
                    // unparsed server text from there.
                    final ResponseBean myResponse = ResponseBeanFactory.createResponseBean(rst, rst);
                    runUiSuccess(myResponse, requestListener);
                } else {
                    try {
                        BaseBean rst = JsonUtils.fromJson(baseBeanJson, BaseBean.class);
                        if (rst == null) {
                            runUiFailure(new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null), requestListener, 1);
                        } else {
                            // The data field is JSON text nested inside the outer JSON, so it is
                            // parsed a second time into clzParam and stored as the BaseBean's
                            // result.
                            rst.setResult(JsonUtils.fromJson(rst.getData(), clzParam));
                            final ResponseBean myResponse = ResponseBeanFactory.createResponseBean(rst, rst);
                            if (myResponse.isSuccess()) {
                                // The ugResponseList is copied onto the response explicitly after
                                // the factory call.
                                myResponse.setUgResponseList(rst.getUgResponseList());
                                runUiSuccess(myResponse, requestListener);
                            } else {
                                if (rst != null && rst.isNeedRelogin()) {//如果需要重新登录, 就先登录，再递归调用
                                    // A relogin runs login and then re-sends the request; the
                                    // listener hears nothing until that retry or the login
                                    // finishes.
                                    relogin(context, apiName, call, clzParam, needLoadingDialog,
                                            progressMsg, isResultOriginal, needCheckBoot, requestListener, rst);
                                } else {
                                    runUiFailure(myResponse, requestListener, 1);
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        PrintLog.e(TAG, "Exception: " + throwable.toString());
                        // Covers parse failures of either JSON layer and exceptions from the
                        // factory, reported with code 4.
                        runUiFailure(ExceptionManage.getResponseBean(throwable), requestListener, 4);
                    }

                }
            }

        });
    }




    /**
     * 服务请求
     *
     * @param apiName
     * @param call
     * @return
     */
    private ResponseBean<BaseBean> baseSync(final String apiName, final Call<ResponseBody> call) {
        // Each branch sets the result: failure beans for a non-2xx status or missing body, a code
        // 0 BaseBean wrapping the raw body on success, and ExceptionManage's bean for any
        // throwable.
        ResponseBean SyncResponseBean = null;
        try {
            PrintLog.d(TAG, "[" + apiName + "]" + call.request().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // execute blocks until the response arrives, so this must run off the main thread,
            // where Android forbids network access.
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                SyncResponseBean = new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null);
            } else if (response.body() == null) {
                SyncResponseBean = new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null);
            } else {
                BaseBean baseBt = new BaseBean();
                baseBt.setCode(0);
                baseBt.setMsg("执行成功");
                baseBt.setData(getResult(apiName, response));
                // The same wrapper as the async isResultOriginal path, so sync callers receive the
                // raw body as the BaseBean's data.
                SyncResponseBean = ResponseBeanFactory.createResponseBean(baseBt, baseBt);
                SyncResponseBean.setUgResponseList(baseBt.getUgResponseList());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            PrintLog.e(TAG, "Exception: " + throwable.toString());
            SyncResponseBean = ExceptionManage.getResponseBean(throwable);
        }

        return SyncResponseBean;
    }

    /**
     * 基础的同步执行
     *
     * @param context
     * @param apiName
     * @param needCheckBoot
     * @param call
     * @return
     */
    private ResponseBean<BaseBean> baseExecuteEnqueueSync(final Context context, final String apiName, final boolean needCheckBoot, final Call<ResponseBody> call) {
        // With the boot check, a null result becomes a failure bean, a failed result is returned
        // unchanged without sending the request, and only a successful one leads to baseSync.
        ResponseBean SyncResponseBean = null;
        if (needCheckBoot) {
            SyncResponseBean = BootConfigProxyAction.create().execute();
            // Example: a null check result enters this branch and becomes the failure bean; a
            // failed, non-null result skips it and is returned as is.
            if (SyncResponseBean == null || SyncResponseBean.isSuccess()) {//如果Boot配置安全，则执行
                if (SyncResponseBean == null) {
                    SyncResponseBean = new ResponseBean<>(1, "执行失败", null);
                } else {
                    SyncResponseBean = baseSync(apiName, call);
                }
            }
        } else {
            SyncResponseBean = baseSync(apiName, call);
        }
        return SyncResponseBean;
    }


    /**
     * 在非UI线程中发起请求，一直等待返回数据，然后解析出来
     *
     * @param clzParam 需要解析成什么类型
     * @param context
     * @param apiName  接口名
     * @param call     Call
     * @return ResponseBean 响应结果，对于服务器的响应，当成功后，会有一个全局的数据结构BaseBean，其内部的data的数据结构就是clzParam),返回的结构也是包含有ResponseBean
     */
    public ResponseBean executeEnqueueSync(final Context context, final String apiName, final Call<ResponseBody> call, final Class<?> clzParam,
                                           final boolean isResultOriginal, final boolean needCheckBoot) {
        // Public sync entry point: with isResultOriginal the wrapper from baseSync is returned as
        // is; otherwise the inner JSON layers are parsed as in the async path.
        ResponseBean  rst = baseExecuteEnqueueSync(context, apiName, needCheckBoot, call);

        // A failed wrapper skips parsing and goes straight back to the caller.
        if (!isResultOriginal && rst.isSuccess()) {//如果是要对最内层的脏数据解析
            // The cast requires the success bean's result to be the wrapper BaseBean built in
            // baseSync, whose data holds the raw body text.
            final String baseBeanJson = ((BaseBean) rst.getResult()).getData();
            try {
                BaseBean baseBean = JsonUtils.fromJson(baseBeanJson, BaseBean.class);
                if (baseBean == null) {
                    rst = new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null);
                } else {
                    baseBean.setResult(JsonUtils.fromJson(baseBean.getData(), clzParam));
                    // No relogin is attempted here: a non-success inner BaseBean is returned to
                    // the caller as the response.
                    rst = ResponseBeanFactory.createResponseBean(baseBean,baseBean);
                    rst.setUgResponseList(baseBean.getUgResponseList());
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                PrintLog.e(TAG, "Exception: " + throwable.toString());
                rst = ExceptionManage.getResponseBean(throwable);
            }
        }
        return rst;
    }


    /**
     * 如果需要重新登录, 就先登录，再递归调用
     */
    private void relogin(final Context context, final String apiName, final Call<ResponseBody> call, final Class<?> clzParam,
                         final boolean needLoadingDialog, final String progressMsg, final boolean isResultOriginal, final boolean needCheckBoot,
                         RequestListener listener, final BaseBean baseBean) {
        // Logs out first, then runs login; afterLogin re-sends through executeEnqueueAsync, so a
        // retried response that again needs relogin runs this path again.
        final RequestListener requestListener = listener;
        UserInfoManager.logout(true);//先注销再登录
        LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
            @Override
            public void afterLogin(UserLoginInfo userLoginInfo) {
                // A Retrofit Call can be executed only once, so the retry uses a clone of the
                // original call.
                executeEnqueueAsync(context, apiName, call.clone(), clzParam, needLoadingDialog, progressMsg, isResultOriginal, needCheckBoot, requestListener);
            }

            @Override
            public void doAction(boolean isNeedRefresCache) {
            }

            @Override
            public void loginCancel() {
                // On cancel the listener gets the original server BaseBean's failure with code 1,
                // as if no relogin had been tried.
                runUiFailure(ResponseBeanFactory.createResponseBean(baseBean,baseBean), requestListener, 1);
            }

            @Override
            public void loginFail(int failType, String errorMsg) {
                // The login error type and message are wrapped in a BaseBean so the listener gets
                // them through the usual failure path with code 5.
                BaseBean rstBase = new BaseBean();
                rstBase.setCode(failType);
                rstBase.setMsg(errorMsg);
                runUiFailure(ResponseBeanFactory.createResponseBean(rstBase,rstBase), requestListener, 5);
            }
        }).execute();
    }



    /**
     * 执行成功
     */
    private <T> void runUiSuccess(final ResponseBean<T> response, final RequestListener listener) {
        // Posted to the main thread; a null listener is ignored and exceptions from onSuccess are
        // caught so they do not escape into the looper.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 执行失败
     */
    private <T> void runUiFailure(final ResponseBean<T> response, final RequestListener listener, final int code) {
        // The listener gets this method's code argument and the bean's user message, not the
        // bean's own code; in this class 1 marks parse, business or login-cancel failures, 2 HTTP
        // or boot-check failures, 4 exceptions and 5 login failures.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onFailure(code, response.getShowUserMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Used to move the boot-checked request back to the main thread before baseAsync shows the
     * dialog and enqueues.
     */
    private void runUi(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Receives the raw response body text from baseAsync once the HTTP status and body check pass.
     */
    public interface OnOriginalResultCallback {
        public void OnResult(String result);
    }

    /**
     * 获取服务器信息
     *
     * @param response
     * @return
     */
    private String getResult(String apiName, Response<ResponseBody> response) throws IOException {
        // Throws if reading the body fails. The body is logged under the API name
        // before being returned.
        String bodyStr = response.body().string();
        PrintLog.d(TAG, "[" + apiName + "]" + bodyStr);
        // Reading the body consumes it, so this returned string is the only copy callers can
        // parse.
        return bodyStr;
    }

}
