/*
 * Times one activity as a page for PageStatHelper. attach starts timing at once, then registers an
 * application-wide lifecycle listener. That listener restarts timing on each resume of that
 * activity, ends it on each pause, and removes itself when the activity is destroyed. Events from
 * other activities are ignored by an identity check.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brinevik.framwork.util.PageStatHelper;

/**
 * 页面统计：attach后，页面显示时开始、离开时结束计时（PageStatHelper），页面销毁时不再跟踪
 */
public class PageHelper {

    /**
     * Each call registers its own listener, so each attached activity gets one listener that lives
     * until that activity is destroyed.
     */
    public static void attach(final Activity activity, final String pageId) {
        // 已经显示，先开始计时
        PageStatHelper.onPageStart(activity, pageId);
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // The listener sees every activity in the application. Only the attached instance
                // counts.
                if (a == activity) {
                    PageStatHelper.onPageStart(a, pageId);
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    PageStatHelper.onPageEnd(a, pageId);
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    // Unregistering on destroy stops the application-level listener from holding
                    // the finished activity.
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
}
