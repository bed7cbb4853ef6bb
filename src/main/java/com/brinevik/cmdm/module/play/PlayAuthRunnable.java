/*
 * Runs one delayed, blocking playback authorization and posts the outcome to the main thread. run
 * first sleeps for the configured delay. Then, unless stop was called meanwhile, it validates the
 * request and calls the opusAuth API synchronously. The stop flag is checked again after the
 * response, so a stopped request produces no callback. Success delivers the AuthRespond through
 * onAuthSuccess. Every failure goes through onError with code 13, whether it comes from bad
 * parameters, a failed call or an unsuccessful response. run blocks its thread for the delay plus
 * the request time.
 */
package com.brinevik.cmdm.module.play;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.auth.AuthApiService;
import com.brinevik.cmdm.entity.auth.AuthRespond;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.player.PlayWorkRequestBean;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.ExceptionManage;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.StringHelp;

import rx.functions.Func1;

/**
 * 描述：播放请求鉴权
 */
public class PlayAuthRunnable implements Runnable {

    private static final String TAG = "PlayWorkHelper";
    private static final long DEFAULT_DELAY = 5 * 1000L;
    /**
     * Fallback error text, replaced by the server's user-facing message when one is returned. The
     * replacement persists for later runs of this instance.
     */
    private String mErrorMsg = ExceptionManage.FAIL_API_MSG; // 接口请求错误时的错误信息。
    /**
     * Initialised to five seconds but always overwritten by the constructor's delay argument. A
     * zero or negative delay skips the sleep.
     */
    private long mDelay = DEFAULT_DELAY;
    private PlayWorkRequestBean mRequestBean;
    private Handler mHandler;
    private PlayWorkCallback mPlayWorkCallback;
    private AuthApiService mAuthApiService;
    /**
     * Declared volatile so that a stop call from another thread is seen by the thread executing
     * run. It is read after the sleep and after the network call, never during either.
     */
    private volatile boolean mIsStop = false;
    private int mWatchType;

    /**
     * 播放鉴权构造方法
     *
     * @param requestBean      请求数据
     * @param watchType        观看类型
     * @param delay            延时时间
     * @param playWorkCallback 回调
     */
    public PlayAuthRunnable(PlayWorkRequestBean requestBean, int watchType, long delay, PlayWorkCallback playWorkCallback) {
        this.mRequestBean = requestBean;
        this.mWatchType = watchType;
        this.mDelay = delay;
        this.mPlayWorkCallback = playWorkCallback;
        // Bound to the main looper, so callbacks run on the main thread even when the runnable is
        // constructed elsewhere.
        mHandler = new Handler(Looper.getMainLooper());
        // 初始化接口。
        this.mAuthApiService = ApiServiceManager.create(AuthApiService.class);
    }

    /**
     * Only suppresses callbacks. It neither interrupts the sleep nor cancels an in-flight request,
     * which still completes.
     */
    public void stop() {
        mIsStop = true;
    }

    @Override
    public void run() {
        // Integer division truncates, so a delay of 1500 ms is logged as 1 second.
        PrintLog.i(TAG, "等待鉴权 ： delay ： " + mDelay / 1000 + " 秒");
        PrintLog.i(TAG, "等待鉴权 : timestamp ---> " + mRequestBean.timestamp);
        // 如果当次点击需要延时，则延时，没有延时则不操作
        try {
            if (mDelay > 0) {
                Thread.sleep(mDelay);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (!mIsStop) {
            PrintLog.d(TAG, "开始鉴权");
            PrintLog.d(TAG, "开始鉴权 : timestamp ---> " + mRequestBean.timestamp);
            // 部分关键参数不合法时，返回对应错误
            if (!checkParam()) {
                invokeError(mRequestBean, 13, StringHelp.getResourcesString(R.string.opus_auth_param_error));
            } else {
                // 请求鉴权
                opusAuth(mRequestBean, mWatchType);
            }
        }
    }

    /**
     * 同步请求鉴权接口
     *
     * @param requestBean 请求数据
     * @param watchType   观看类型
     */
    private void opusAuth(final PlayWorkRequestBean requestBean, final int watchType) {

        // onErrorReturn turns any failure into a ResponseBean with code 1 and a null result, and
        // firstOrDefault supplies the same if the stream completes empty. A failed call therefore
        // never throws here and always takes the error branch below through the null result.
        // toBlocking holds this thread until the first item arrives.
        ResponseBean<AuthRespond> responseBean = mAuthApiService.opusAuth(requestBean.hwOpusId, requestBean.hwItemId, requestBean.opusType, watchType, requestBean.quality, "")
                .onErrorReturn(new Func1<Throwable, ResponseBean<AuthRespond>>() {
                    @Override
                    public ResponseBean<AuthRespond> call(Throwable throwable) {
                        return new ResponseBean<>(1, "", null);
                    }
                })
                .toBlocking()
                .firstOrDefault(new ResponseBean(1, "", null));
        if (!mIsStop) {
            // 请求并解析数据
            if (responseBean == null || responseBean.getResult() == null || !responseBean.isSuccess()) {
                if (responseBean != null && !TextUtils.isEmpty(responseBean.getShowUserMsg())) {
                    mErrorMsg = responseBean.getShowUserMsg();
                }
                invokeError(requestBean, 13, mErrorMsg);
            } else {
                final AuthRespond authRespond = responseBean.getResult();
                invokeAuthSuccess(mRequestBean, authRespond);
            }
        }
    }

    private boolean checkParam() {
        // Passes only when opusType is 2 or 4, both ids are non-empty and watchType is 2. For
        // example, opusType 3 with valid ids still fails and reports code 13.
        return (mRequestBean.opusType == 4 || mRequestBean.opusType == 2) && !TextUtils.isEmpty(mRequestBean.hwOpusId) && !TextUtils.isEmpty(mRequestBean.hwItemId)
                && mWatchType == 2;
    }

    /**
     * 请求鉴权成功回调。
     *
     * @param request 请求数据
     */
    private void invokeAuthSuccess(final PlayWorkRequestBean request, final AuthRespond authRespond) {
        PrintLog.d(TAG, "invokeAuthSuccess ---> " + authRespond.toString());
        if (mPlayWorkCallback != null) {
            // Posted rather than called directly so the callback runs on the main thread. stop is
            // not rechecked at delivery, so a stop between posting and running does not prevent
            // the callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayWorkCallback.onAuthSuccess(request, authRespond);
                }
            });
        }
    }

    /**
     * 请求发生错误回调。
     *
     * @param request 请求数据。
     * @param error   错误编码。
     * @param msg     错误信息。
     */
    private void invokeError(final PlayWorkRequestBean request, final int error, final String msg) {
        PrintLog.d(TAG, "invokeError ---> error : " + error + " ; msg : " + msg);
        // Both outcomes go through the same main-looper Handler, so they are delivered in posting
        // order on the main thread.
        if (mPlayWorkCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayWorkCallback.onError(request, error, msg);
                }
            });
        }
    }

}
