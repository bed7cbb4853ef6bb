/*
 * Wraps an Rx Subscriber so one subclass hook, onNext(item, index), receives only items that pass
 * validation, and every failure reaches one error hook. Validation in checkError rejects null
 * items, ResponseBean items that report failure and, after checkNullData(), ResponseBean items
 * with a null result. Each of these is routed into the final onError, as is any exception thrown
 * by the hook. onError converts the throwable to an AppException, records statistics events for
 * network errors and calls the protected onError(exception, index, count). When showProgress(...)
 * is called before subscription, onStart opens a loading dialog keyed by this subscriber's
 * toString(). onCompleted and onError dismiss it.
 */
package com.brinevik.cmdm.util.callback;

import android.content.Context;
import android.content.DialogInterface;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.exception.ErrorCodeException;
import com.brinevik.cmdm.exception.ExceptionConverter;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.exception.NetworkException;
import com.brinevik.cmdm.exception.NoNetworkException;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;

import java.lang.ref.WeakReference;

import rx.Subscriber;

/**
 * Description: 带转圈圈进度加载的Rx Subscriber
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T>
{
    /**
     * Held weakly so a pending request does not keep an Activity alive. It is cleared by
     * hideProgress, so a later onStart finds no context and shows nothing.
     */
    private WeakReference<Context> mContextRef;
    private String mProgressMessage;
    private boolean mProgressCancelable;
    private boolean mShowProgress;
    /**
     * Advanced after every handled item, successful or failed, so the index given to either hook
     * counts all items seen so far.
     */
    private int mItemIndex = 0; // 当前处理到第几项
    /**
     * Counts failures routed through onError. The hook receives this count plus one, so the first
     * failure reports 1.
     */
    private int mErrorCount; // 统计出错次数
    private boolean mCheckNullData = false; // 空数据检测

    /**
     * Returns a raw-typed subscriber whose item hook does nothing. Errors still go through the
     * final onError, with its statistics and logging.
     */
    public static ProgressSubscriber empty()
    {
        return new ProgressSubscriber()
        {
            @Override
            protected void onNext(Object data, int index)
            {
            }
        };
    }

    /**
     * Only records settings; the dialog opens in onStart, so this must be called before
     * subscribing.
     */
    public ProgressSubscriber<T> showProgress(Context context, String msg, boolean cancelable)
    {
        mShowProgress = true;
        mProgressMessage = msg;
        mProgressCancelable = cancelable;
        mContextRef = new WeakReference<>(context);
        return this;
    }

    /**
     * If getString throws, mShowProgress may already be true while mContextRef stays unset. In
     * that case onStart shows nothing instead of failing.
     */
    public ProgressSubscriber<T> showProgress(Context context, int resId, boolean cancelable)
    {
        try
        {
            mShowProgress = true;
            mProgressMessage = context.getString(resId);
            mProgressCancelable = cancelable;
            mContextRef = new WeakReference<>(context);
        } catch (Exception e)
        {
            e.printStackTrace();// 如果context传的不对可能出错
        }
        return this;
    }

    private void showProgress()
    {
        // The Context may have been collected, or cleared by a previous hideProgress; either way
        // no dialog is shown.
        Context context = mContextRef != null ? mContextRef.get() : null;
        if (context != null)
        {
            // toString() is the dialog key, and hideProgress passes the same key, so each
            // subscriber dismisses only its own dialog.
            LoadingDialogManager
                    .getInstance()
                    .showDialog(mContextRef.get(), toString(), mProgressMessage, false, mProgressCancelable)
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            try
                            {
                                // Unsubscribing on cancel stops further callbacks. Without it,
                                // onNext could still run after the user dismissed the loading
                                // dialog.
                                unsubscribe();// 这时取消订阅
                                hideProgress();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
            LoadingDialogManager.getInstance().keep(toString());
        }
    }

    private void hideProgress()
    {
        // Called from several paths, for example from cancel and then again from onError or
        // onCompleted, each time with the same key.
        LoadingDialogManager.getInstance().dismissDialog(toString());
        mContextRef = null;
    }

    /**
     * Opt-in: makes a successful ResponseBean with a null result count as an error.
     */
    public ProgressSubscriber<T> checkNullData()
    {
        mCheckNullData = true;
        return this;
    }

    @Override
    public void onStart()
    {
        if (mShowProgress)
        {
            showProgress();
        }
    }

    @Override
    public void onCompleted()
    {
        if (mShowProgress)
        {
            hideProgress();
        }
    }

    /**
     * 有可能是转换数据时出问题,所以统一在这里处理
     */
    @Override
    public final void onError(Throwable throwable)
    {
        try
        {
            // Every throwable is normalised here, including ones raised while processing an item
            // in onNext, so the subclass hook always receives an AppException.
            AppException appException = ExceptionConverter.convert(throwable);
            if (appException instanceof NoNetworkException)
            {
                // Statistics event 1 is recorded for a NoNetworkException, and event 2 for any
                // other NetworkException. Other error types record nothing.
                StaticsticsManager.getInstance().serviceMonitorEvent(MgdmApplication.getAppContext(), 1);
            } else if (appException instanceof NetworkException)
            {
                StaticsticsManager.getInstance().serviceMonitorEvent(MgdmApplication.getAppContext(), 2);
            }

            appException.printStackTrace();
            // The index is read before being incremented. Example: after two successful items
            // mItemIndex is 2, so the first failure calls onError(e, 2, 1).
            onError(appException, mItemIndex, mErrorCount + 1);
            mItemIndex++;
            mErrorCount++;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            // Runs in finally so the dialog closes even if conversion or the subclass hook throws.
            if (mShowProgress)
            {
                hideProgress();
            }
        }
    }

    protected void onError(AppException exception, int configIndex, int retryTimes)
    {
    }

    @Override
    public final void onNext(T t)
    {
        try
        {
            // Throws for rejected items, so the subclass hook sees only validated data.
            checkError(t); // 检查有错误数据
            onNext(t, mItemIndex);
            mItemIndex++;
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any exception from validation or from the subclass hook is delivered through the
            // final onError. That call also dismisses the progress dialog.
            onError(e);// 把数据处理中的错误统一走onError里处理
        }
    }

    protected abstract void onNext(T t, int itemIndex);

    private void checkError(T t) throws ErrorCodeException, NullPointerException
    {
        if (t == null)
        {
            // A null item is treated as an error rather than passed to the hook.
            throw new NullPointerException("数据是空的");
        }
        if (t instanceof ResponseBean)
        {
            ResponseBean responseBean = (ResponseBean) t;
            // isSuccess() false always fails. A null result fails only when checkNullData() was
            // called.
            if (!responseBean.isSuccess() || (mCheckNullData && responseBean.getResult() == null))
            {
                // The exception carries the server code, the message meant for the user and the
                // raw result, so the error hook can show or inspect them.
                throw new ErrorCodeException(responseBean.getCode(), responseBean.getShowUserMsg(), responseBean.getResult());
            }
        }
    }
}
