/*
 * Runs one social platform operation configured by an ActionBuilder and reports the outcome
 * through a SocialCallback, either set directly or bridged to an RxJava Observable. execute sends
 * onStart and then calls the subclass's doAction; a SocialActivity attached later triggers
 * onAttach. Each cancel, success or error notification first calls dismiss, which runs the
 * subclass's cleanup and finishes the attached activity on the main thread. Exceptions from
 * doAction and onAttach become error notifications, while exceptions from callbacks are printed
 * and swallowed.
 */
package com.brinevik.component.social.internal;

import android.app.Activity;
import android.content.Context;

import com.brinevik.component.social.SocialCallback;
import com.brinevik.component.social.SocialPlatform;
import com.brinevik.component.social.SocialUtils;
import com.brinevik.component.social.exception.CancelException;
import com.brinevik.component.social.exception.SocialAuthException;
import com.brinevik.component.social.delegate.ActivityDelegate;
import com.brinevik.component.social.delegate.SocialActivity;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;

/**
 * 基类
 */
public abstract class SocialAction<Builder extends ActionBuilder, Delegate extends SocialActivity, Result> extends Activity implements ActivityDelegate<Delegate> {

    /**
     * setCallback swaps this wrapper's delegate, so a second call replaces the first callback
     * rather than adding one.
     */
    private SocialCallback.ForwardingCallback<Result> callbacks;
    protected Builder builder;
    /**
     * Weak, so the action does not keep an activity alive; null before attach and after detach.
     */
    private WeakReference<Delegate> delegateRef;

    public SocialAction(Builder builder) {
        this.builder = builder;
        this.callbacks = new SocialCallback.ForwardingCallback<>();
    }

    public SocialAction setCallback(SocialCallback<Result> callback) {
        this.callbacks.delegate = callback;
        return this;
    }

    protected void notifyStart() {
        try {
            callbacks.onStart(builder.getPlatform());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void notifyCancel() {
        try {
            // dismiss runs before the callback, so cleanup and finishing the activity happen even
            // if the callback throws.
            dismiss();
            callbacks.onCancel(builder.getPlatform());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void notifySuccess(Result result) {
        try {
            dismiss();
            callbacks.onSuccess2(builder.getPlatform(), result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void notifyError(SocialAuthException e) {
        try {
            dismiss();
            callbacks.onError(builder.getPlatform(), e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    protected void handleException(Exception e) {
        // Wraps any exception with this platform and error code 100 through the two-argument
        // constructor.
        notifyError(new SocialAuthException(getPlatform(), e));
    }

    protected SocialPlatform getPlatform() {
        return builder.getPlatform();
    }

    protected Context getContext() {
        return builder.getContext();
    }

    /**
     * Nothing runs until subscription; each subscription installs a new callback and calls execute
     * again, so two subscribers start two operations.
     */
    public Observable<Result> asObservable() {
        return Observable.create(new Observable.OnSubscribe<Result>() {

            @Override
            public void call(Subscriber<? super Result> subscriber) {
                subscribe(subscriber);
            }

            public void subscribe(final Subscriber<? super Result> subscriber) {
                setCallback(new SocialCallback<Result>() {
                    @Override
                    public void onStart(SocialPlatform platform) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onStart();
                        }
                    }

                    @Override
                    public void onCancel(SocialPlatform platform) {
                        if (!subscriber.isUnsubscribed()) {
                            // Cancellation arrives as onError with a CancelException, so
                            // subscribers see it as a failure, not as completion.
                            subscriber.onError(new CancelException(platform));
                        }
                    }

                    @Override
                    public void onError(SocialPlatform platform, SocialAuthException e) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess2(SocialPlatform platform, Result result) {
                        if (!subscriber.isUnsubscribed()) {
                            // Success only emits onNext; onCompleted is sent solely through
                            // onComplete, which in this class comes from cancel.
                            subscriber.onNext(result);
                        }
                    }

                    @Override
                    public void onComplete(SocialPlatform platform) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                }).execute();
            }
        });
    }

    protected abstract void onAttach(Delegate delegate);

    protected Builder getBuilder() {
        return builder;
    }

    protected Delegate getDelegate() {
        return delegateRef != null ? delegateRef.get() : null;
    }

    protected abstract void doAction();

    protected abstract void cleanup();

    /**
     * An exception thrown synchronously by doAction becomes onError with code 100, after onStart
     * has already been sent.
     */
    public void execute() {
        try {
            notifyStart();
            doAction();
        } catch (Exception e) {
            e.printStackTrace();
            handleException(e);
        }
    }

    public void dismiss() {
        try {
            cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read after cleanup; if the activity was detached or collected, there is nothing to
        // finish.
        final Delegate delegate = getDelegate();
        if (delegate != null) {
            // Posted so that finish runs on the main thread, whichever thread the notification
            // came from.
            SocialUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    delegate.finish();
                }
            });
        }
    }

    @Override
    public final void attach(Delegate delegate) {
        // Set before onAttach so getDelegate works inside it; if onAttach throws, the error
        // notification also dismisses the activity.
        this.delegateRef = new WeakReference<>(delegate);
        try {
            onAttach(delegate);
        } catch (Exception e) {
            e.printStackTrace();
            handleException(e);
        }
    }

    @Override
    public void detach(Delegate delegate) {
        this.delegateRef = null;
    }

    @Override
    public void cancel() {
        // Dismisses first, then reports onComplete rather than onCancel.
        dismiss();
        callbacks.onComplete(builder.getPlatform());
    }

    @Override
    public String getPackageName() {
        // Returns the builder context's package name instead of this Activity's own.
        return builder.getContext().getPackageName();
    }
}
