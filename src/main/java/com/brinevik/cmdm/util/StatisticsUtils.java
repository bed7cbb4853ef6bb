/*
 * Forwards activity lifecycle calls to the statistics and traffic-tracking managers on a
 * low-priority executor, so no call blocks the caller. A shared appInBackground flag pairs events:
 * it starts true, and the first resume of a screen other than InitActivity fires a launch event,
 * starts traffic stats and clears the flag. onAppBackgrounded waits one second, re-reads the flag
 * from AppUtils and, if the app is in the background, submits traffic and fires a quit event, so a
 * later resume starts a new launch.
 */
package com.brinevik.cmdm.util;

import android.content.Context;

import com.miberia.analysis.sdk.ApiAgent;
import com.brinevik.cmdm.config.UserConfig;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.module.traffic.TrafficStatsManager;
import com.brinevik.cmdm.ui.init.InitActivity;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.AppUtils;

import java.lang.ref.WeakReference;

/**
 * 统计相关内容，包括页面统计、启动及退出事件、流量统计
 */
public class StatisticsUtils {

    /**
     * Static and written from executor threads by onResume and onAppBackgrounded.
     */
    private static boolean appInBackground = true; //app是否处于后台 默认在后台
    /**
     * Holds the last resumed or paused context weakly, so this reference does not keep the screen
     * alive.
     */
    private static WeakReference<Context> activityRef = null;

    public static void onResume(final Context context) {

        ExecutorServiceHelp.executeLowest(new Runnable() {
            @Override
            public void run() {
                try {
                    StaticsticsManager.getInstance().onResumeStaticstics(context);
                    activityRef = new WeakReference<>(context);
                    // A resume of InitActivity leaves the flag set, so the launch event fires on
                    // the first screen after it.
                    if (!(context instanceof InitActivity)) {
                        //调用统计服务 app启动
                        if (appInBackground) {//是否从后台进入app
                            //启动事件
                            StaticsticsManager.getInstance().launchEvent(context);
                            //流量统计
                            TrafficStatsManager.getInstance().start(1, 0, "", "", "", "", "");
                            appInBackground = false;
                        }
                    }

                    // The extra ApiAgent resume call is made only in VIP mode.
                    if (UserConfig.isVipMode()) {
                        /** 统计 */
                        ApiAgent.onResume(context);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void onPause(final Context context) {

        ExecutorServiceHelp.executeLowest(new Runnable() {
            @Override
            public void run() {
                try {
                    StaticsticsManager.getInstance().onPauseStaticstics(context);
                    activityRef = new WeakReference<>(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void onAppBackgrounded(final Context context) {

        ExecutorServiceHelp.executeLowest(new Runnable() {
            @Override
            public void run() {
                //延时1秒后再判断app是否处于后台
                try {
                    // The check runs after a one-second pause; if another screen has come to the
                    // front by then, the app is not treated as backgrounded. An interrupt is
                    // printed, and the check still runs.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // The flag is overwritten either way; false keeps the current session open,
                    // with no quit event.
                    appInBackground = AppUtils.isAppRunningBackground(context);
                    if (appInBackground) { //app进入后台
                        //流量统计
                        TrafficStatsManager.getInstance().sumbit(1);
                        //退出事件
                        StaticsticsManager.getInstance().quitEvent(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
