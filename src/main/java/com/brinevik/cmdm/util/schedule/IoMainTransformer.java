/*
 * A Transformer for compose() that runs subscription work on the io scheduler and delivers every
 * notification on the Android main thread.
 */
package com.brinevik.cmdm.util.schedule;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 从io线程调度到主线程
 */
public class IoMainTransformer<T> implements Observable.Transformer<T, T>
{
    @Override
    public Observable<T> call(Observable<T> observable)
    {
        return applySchedulers(observable);
    }

    public Observable<T> applySchedulers(Observable<T> observable)
    {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
