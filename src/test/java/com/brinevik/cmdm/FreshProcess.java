package com.brinevik.cmdm;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.Map;

/**
 * Plays the device's part for the app's process: each test starts the app anew, as a new process
 * of a new install would (Robolectric gives each test a new Application with empty data folders),
 * but the tests share one JVM, so the app's static fields would outlive the test that set them.
 * Before each test the process-wide state that later tests were seen to read is set back to what
 * a new process holds: nobody signed in, no sign-in manager bound to an earlier Application, no
 * cache or database opened in an earlier test's folders (the cached sign-in and home data of one
 * test showed up in the next), no singleton holding an earlier test's Context or data, no event
 * subscribers left by earlier tests' screens, and the one-off flags at their start values. The
 * server stand-in's data is put back too (AppHost.freshServerData). Registered for Robolectric in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        set("com.brinevik.cmdm.module.login.UserInfoManager", "mUserLoginInfo", null);
        set("com.brinevik.cmdm.module.login.UserInfoManager", "hasGetInfo", false);
        set("com.brinevik.cmdm.module.login.UserInfoManager", "mToken", "");
        set("com.brinevik.cmdm.module.login.UserInfoManager", "mTokenAccount", "");
        set("com.brinevik.cmdm.module.login.UserInfoManager", "mAccountType", -1);
        set("com.brinevik.cmdm.module.login.UserInfoManager", "mBootConfigBean", null);
        set("com.brinevik.cmdm.module.login.UserInfoManager", "mVeryFirstConfigEntity", null);
        set("com.brinevik.cmdm.module.login.UserInfoManager", "mServerTime", 0L);
        set("com.brinevik.cmdm.module.login.UserInfoManager", "mPhoneTime", 0L);
        set("com.brinevik.cmdm.module.login.MiguLoginManager", "instance", null);
        // Caches by name, each opened once in the folder of the Application of its time.
        clear("com.brinevik.core.cache.CacheHelper", "mInstanceMap");
        clear("com.brinevik.core.cache.ACache", "sInstanceMap");
        // The file provider's folders, worked out once, in the folders of the Application of their time.
        clear("android.support.v4.content.FileProvider", "sCache");
        // Singletons made once per process, with the data, database or Context of their time.
        set("com.brinevik.cmdm.db.manager.DatabaseManager", "instance", null);
        set("com.brinevik.cmdm.db.manager.RecommendManager", "instance", null);
        set("com.brinevik.cmdm.ui.main.startup.ThemeManager", "instance", null);
        set("com.brinevik.cmdm.util.PraiseCache", "instance", null);
        set("com.brinevik.cmdm.util.HistorySyncManager", "instance", null);
        set("com.brinevik.cmdm.ui.recommend.history.ReadHistoryManager", "instance", null);
        set("com.brinevik.cmdm.ui.my.usergrowth.action.LevelChecker", "instance", null);
        set("com.brinevik.cmdm.ui.inbuilt.TaskManager", "instance", null);
        set("com.brinevik.cmdm.module.push.PushMsgHandlerHelper", "instance", null);
        set("com.brinevik.cmdm.module.download.DownloadService", "taskList", new java.util.concurrent.CopyOnWriteArrayList<Object>());
        // The download service's observers: earlier tests' detail screens, which a download still
        // running would go on updating.
        set("com.brinevik.cmdm.module.download.DownloadService", "mDownLoadStateChangeList", null);
        set("com.brinevik.cmdm.module.download.DownloadService", "mInfochanged", null);
        set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        // RxJava's scheduler threads, with the timers that earlier tests' screens started on them
        // (the players' clocks tick each minute and went on laying out those screens). They are
        // made anew when next asked for.
        rx.schedulers.Schedulers.reset();
        // Flags a process starts with.
        set("com.brinevik.cmdm.ui.main.MainActivity", "sMainVisible", true);
        set("com.brinevik.cmdm.ui.recommend.RecomdMainFragment", "jumpToRecommendTab", false);
        set("com.brinevik.cmdm.ui.recommend.RecomdMainFragment", "jumpToActivityTab", false);
        set("com.brinevik.cmdm.ui.groups.GroupFragment", "pendingSelectHot", false);
        set("com.brinevik.cmdm.ui.groups.GroupFragment", "pendingSelectRecommend", false);
        set("com.brinevik.cmdm.ui.bookshelf.HistoryFragment", "isRefreshOnResume", false);
        set("com.brinevik.cmdm.ui.bookshelf.DownloadFragment", "needReload", false);
        set("com.brinevik.cmdm.ui.player.comic.ComicFlowTipsLayout", "firstShow", true);
        set("com.brinevik.cmdm.ui.player.cartoon.animation.AnimationFlowTipsLayout", "isFirst", true);
        set("com.brinevik.cmdm.util.StatisticsUtils", "appInBackground", true);
        set("com.brinevik.cmdm.util.StatisticsUtils", "activityRef", null);
        // The oldest generation's download database (opened in an earlier test's folder), its
        // download queue, the screen its downloads report to and its signed-in user.
        set("com.brinevik.dao.impl.DownloadDbHelper", "instance", null);
        set("com.brinevik.android.service.DownloadService", "downloadingList", new java.util.LinkedList<Object>());
        set("com.brinevik.android.service.DownloadService", "progressListener", null);
        set("com.brinevik.config.AppConfig", "userId", "");
        // The middle generation's download service, not yet created (an earlier test's service
        // would take and download what this test queues), and its queue. Its class makes a Handler
        // on the main looper when it starts, so it is left alone (it has held nothing yet) while
        // there is no main looper, before the first test.
        if (android.os.Looper.getMainLooper() != null) {
            set("com.melvenia.android.download.DownloadService", "serviceRunning", false);
            set("com.melvenia.android.download.DownloadService", "messageHandler", null);
            set("com.melvenia.android.download.DownloadService", "downloadingList",
                    new java.util.concurrent.CopyOnWriteArrayList<Object>());
        }
        // The middle generation's sync database (pending commands and synced data).
        set("com.melvenia.android.model.dao.CommandDatabase", "instance", null);
        // The middle generation's content database (chapters read, watch history).
        set("com.melvenia.android.model.dao.ContentDatabase", "instance", null);
        set("com.melvenia.business.DataSynchronization.DataSynchronizationService", "destroyed", false);
        // The pay SDK's pay server address and the screen that started the last payment.
        set("com.cmcc.migupaysdk.PayStateHolder", "baseUrl", null);
        set("com.cmcc.migupaysdk.SdkPayManager", "payCallerClass", null);
        // Not the app's process, but each test also starts from the server stand-in's own data.
        call("com.brinevik.cmdm.AppHost", "freshServerData");
    }

    private static void set(String className, String fieldName, Object value) {
        java.lang.reflect.Field field = field(className, fieldName);
        if (field == null) {
            return;
        }
        try {
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't reset " + className + "." + fieldName, e);
        }
    }

    private static void clear(String className, String fieldName) {
        java.lang.reflect.Field field = field(className, fieldName);
        if (field == null) {
            return;
        }
        try {
            Map<?, ?> map = (Map<?, ?>) field.get(null);
            synchronized (field.getDeclaringClass()) {
                map.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't clear " + className + "." + fieldName, e);
        }
    }

    /**
     * The static field, or null when its class is not in the build (a file left out does not hold
     * state); a class that has lost the field fails, so that a renamed field is not skipped.
     */
    private static java.lang.reflect.Field field(String className, String fieldName) {
        Class<?> type;
        try {
            type = Class.forName(className, false, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            java.lang.reflect.Field field = type.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException("can't reset " + className + "." + fieldName, e);
        }
    }

    private static void call(String className, String methodName) {
        try {
            java.lang.reflect.Method method = Class.forName(className, true,
                    Thread.currentThread().getContextClassLoader()).getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't call " + className + "." + methodName, e);
        }
    }
}
