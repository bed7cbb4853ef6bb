/*
 * Calls a ResumeListener about half a second after a matching activity resumes, using
 * application-wide activity lifecycle callbacks. register needs a live context and must run before
 * any callback arrives, and unregister removes that same watcher from the same Application. An
 * activity matches when it is the watched context or reports the same package name, and the call
 * is skipped if suppressed is set when the delayed task runs.
 */
package com.brinevik.component.social.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.brinevik.component.social.SocialUtils;
import com.brinevik.core.utils.CompatUtils;

import java.lang.ref.WeakReference;

public class LifecycleWatcher {

    private String packageName;
    private ResumeListener listener;
    private boolean suppressed;
    private ActivityWatcher watcher;
    private Application application;

    /**
     * Held weakly so the watcher does not keep the context alive; getContext returns null once it
     * is collected.
     */
    private WeakReference<Context> contextRef;

    public LifecycleWatcher(Context context, ResumeListener listener) {
        this.contextRef = new WeakReference<Context>(context);
        // With no context the package name is empty, leaving the identity check as the usual
        // match.
        this.packageName = context != null ? context.getPackageName() : "";
        this.listener = listener;
    }

    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    @TargetApi(14)
    public void register() {
        // Below API 14 nothing is registered and the listener never fires.
        if (CompatUtils.checkApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            watcher = new ActivityWatcher();
            Context context = getContext();
            // The Application is kept so unregister can reach it even after the weak context has
            // been cleared.
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(watcher);
        }
    }

    @TargetApi(14)
    public void unregister() {
        // The watcher check skips unregistering when register did nothing, as on older API levels.
        if (CompatUtils.checkApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) && watcher != null) {
            application.unregisterActivityLifecycleCallbacks(watcher);
        }
    }

    @TargetApi(14)
    private class ActivityWatcher implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Either an identity match with the watched context or any activity with the same
            // package name qualifies.
            if (activity == LifecycleWatcher.this.getContext() || packageName.equals(activity.getPackageName())) {
                // Because of the 500 ms delay, suppressed is read when the task runs, not when it
                // is posted, so setting it within that window still blocks the call.
                SocialUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!suppressed) {
                                listener.onResume();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public interface ResumeListener {
        void onResume();
    }
}
