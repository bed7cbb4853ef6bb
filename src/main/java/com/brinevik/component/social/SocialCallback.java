/*
 * Defines the callbacks of a social login or share flow, all marked to run on the main thread.
 * ForwardingCallback wraps another callback held in delegate and moves each event onto the main
 * thread through SocialUtils. Cancel, error and success are each followed by onComplete on the
 * delegate inside the same runnable. A null delegate makes every event a no-op.
 */
package com.brinevik.component.social;

import android.support.annotation.MainThread;

import com.brinevik.component.social.exception.SocialAuthException;

public interface SocialCallback<T> {

    @MainThread
    void onStart(SocialPlatform platform);

    @MainThread
    void onComplete(SocialPlatform platform);

    @MainThread
    void onError(SocialPlatform platform, SocialAuthException error);

    @MainThread
    void onCancel(SocialPlatform platform);

    @MainThread
    void onSuccess2(SocialPlatform platform, T data);

    /**
     * The delegate is checked for null when the event arrives and read again when the runnable
     * runs, so whatever value it holds at run time is the one called.
     */
    class ForwardingCallback<T> implements SocialCallback<T> {

        public SocialCallback<T> delegate;

        @Override
        public void onStart(final SocialPlatform platform) {
            if (delegate != null) {
                SocialUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onStart(platform);
                    }
                });
            }
        }

        @Override
        public void onCancel(final SocialPlatform platform) {
            if (delegate != null) {
                SocialUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onCancel(platform);
                        delegate.onComplete(platform);
                    }
                });
            }
        }

        @Override
        public void onError(final SocialPlatform platform, final SocialAuthException error) {
            if (delegate != null) {
                SocialUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onError(platform, error);
                        delegate.onComplete(platform);
                    }
                });
            }
        }

        @Override
        public void onSuccess2(final SocialPlatform platform, final T result) {
            if (delegate != null) {
                SocialUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onSuccess2(platform, result);
                        delegate.onComplete(platform);
                    }
                });
            }
        }

        @Override
        public void onComplete(final SocialPlatform platform) {
            if (delegate != null) {
                SocialUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onComplete(platform);
                    }
                });
            }
        }

    }
}
