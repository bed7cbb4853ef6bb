/*
 * Adapts Retrofit methods that return an rx Observable into cold streams. get() chooses the
 * response type and the boot-check flag, and SchedulerCallAdapter.adapt wraps the call. On each
 * subscription the optional boot check and the request run synchronously and in that order, and
 * their outcome becomes onNext plus onCompleted or a single onError. The two schedulers are shared
 * by every adapter the factory makes.
 */
package com.brinevik.cmdm.util.http.adapter;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.config.BootConfigBean;
import com.brinevik.cmdm.exception.ErrorCodeException;
import com.brinevik.cmdm.exception.NetworkException;
import com.brinevik.cmdm.module.login.proxy.BootConfigProxyAction;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.ApiName;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * 把接口方法的 Call 适配成 rx Observable：在 subscribeOn 线程上同步请求，结果切到 observeOn 线程。
 * <p>
 * Each subscription sends its own copy of the call, so an Observable can be subscribed again
 * (retry). Unsubscribing cancels the call. A method whose @ApiName keeps initBootConfig (the
 * default) first makes sure the boot configuration is fetched (BootConfigProxyAction), as
 * PostRequestBuild does with setIsCheckBoot; a failed boot check ends the stream with an
 * ErrorCodeException. A non-2xx answer ends it with a NetworkException.
 */
public final class SchedulerCallAdapterFactory extends CallAdapter.Factory {

    private final Scheduler mSubscribeOn;
    private final Scheduler mObserveOn;

    private SchedulerCallAdapterFactory(Scheduler subscribeOn, Scheduler observeOn) {
        this.mSubscribeOn = subscribeOn;
        this.mObserveOn = observeOn;
    }

    /**
     * Either scheduler may be null, and adapt() then leaves out that thread switch; a null
     * subscribeOn runs the request on the subscribing thread.
     */
    public static SchedulerCallAdapterFactory create(Scheduler subscribeOn, Scheduler observeOn) {
        return new SchedulerCallAdapterFactory(subscribeOn, observeOn);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next registered adapter factory for this method.
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        // a raw Observable gets the envelope as a ResponseBean
        Type responseType = returnType instanceof ParameterizedType
                ? getParameterUpperBound(0, (ParameterizedType) returnType)
                : ResponseBean.class;
        // The boot check stays off unless the method carries @ApiName, and then it takes whatever
        // initBootConfig() returns. Example: Observable<ResponseBean<String>> gives responseType
        // ResponseBean<String>.
        boolean checkBoot = false;
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof ApiName) {
                    checkBoot = ((ApiName) annotation).initBootConfig();
                }
            }
        }
        return new SchedulerCallAdapter<>(responseType, checkBoot, mSubscribeOn, mObserveOn);
    }

    private static final class SchedulerCallAdapter<R> implements CallAdapter<R, Observable<R>> {
        private final Type mResponseType;
        private final boolean mCheckBoot;
        private final Scheduler mSubscribeOn;
        private final Scheduler mObserveOn;

        SchedulerCallAdapter(Type responseType, boolean checkBoot, Scheduler subscribeOn, Scheduler observeOn) {
            this.mResponseType = responseType;
            this.mCheckBoot = checkBoot;
            this.mSubscribeOn = subscribeOn;
            this.mObserveOn = observeOn;
        }

        @Override
        public Type responseType() {
            return mResponseType;
        }

        @Override
        public Observable<R> adapt(final Call<R> call) {
            Observable<R> observable = Observable.create(new Observable.OnSubscribe<R>() {
                @Override
                public void call(Subscriber<? super R> subscriber) {
                    // A Retrofit Call executes once only, so the original is never executed here,
                    // only its clones.
                    final Call<R> sendCall = call.clone();
                    // The cancel hook is registered before anything blocks, so unsubscribing
                    // during the boot check or execute() cancels the request in flight.
                    subscriber.add(Subscriptions.create(new Action0() {
                        @Override
                        public void call() {
                            sendCall.cancel();
                        }
                    }));
                    try {
                        if (mCheckBoot) {
                            // A null result counts as failure and is reported with CODE_FAIL and a
                            // generic message; otherwise the server's code and user message are
                            // passed on.
                            ResponseBean<BootConfigBean> boot = BootConfigProxyAction.create().execute();
                            if (boot == null || !boot.isSuccess()) {
                                throw new ErrorCodeException(boot == null ? ResponseBean.CODE_FAIL : boot.getCode(),
                                        boot == null ? "执行失败" : boot.getShowUserMsg(), null);
                            }
                        }
                        // This skips the request when the subscriber left during the boot check.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        Response<R> response = sendCall.execute();
                        // A response that arrives after unsubscribing is dropped without any
                        // emission.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        // Only 2xx counts as success. Example: a 404 with message Not Found ends
                        // with NetworkException "HTTP 404 Not Found".
                        if (response.isSuccessful()) {
                            subscriber.onNext(response.body());
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new NetworkException("HTTP " + response.code() + " " + response.message()));
                        }
                    } catch (Throwable t) {
                        // Errors that RxJava treats as fatal are rethrown. Anything else,
                        // including the boot ErrorCodeException, reaches onError only while the
                        // subscriber still listens.
                        Exceptions.throwIfFatal(t);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(t);
                        }
                    }
                }
            });
            // subscribeOn moves the blocking boot check and request onto its scheduler, while
            // observeOn moves only the delivery of results.
            if (mSubscribeOn != null) {
                observable = observable.subscribeOn(mSubscribeOn);
            }
            if (mObserveOn != null) {
                observable = observable.observeOn(mObserveOn);
            }
            return observable;
        }
    }
}
