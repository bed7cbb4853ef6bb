package com.brinevik.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用基类：保存全局Application实例，并管理已打开的Activity堆栈
 */
public class App extends Application {
    private static App sApplication;

    /**
     * Every activity registered and not yet removed, oldest first. Subclasses may remove entries
     * themselves when they finish an activity on their own.
     */
    protected List<Activity> activities = new LinkedList<Activity>();

    /**
     * The instance is set before afterCreate() runs, so code started from afterCreate() can already
     * call getApplication().
     */
    public static App getApplication() {
        return sApplication;
    }

    /**
     * The instance is published as soon as the base context is attached, so content providers,
     * which start before onCreate(), can already reach it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sApplication = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        afterCreate();
    }

    /**
     * 应用创建后的初始化，子类重写
     */
    public void afterCreate() {
    }

    /**
     * 退出应用前的处理，子类重写
     */
    protected void beforeExit() {
    }

    /**
     * Called for each activity as it is registered, so subclasses can limit how many instances of
     * one screen stay open.
     */
    protected void activityController(Activity activity) {
    }

    /**
     * 注册Activity
     */
    public void registerActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (activities) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
        activityController(activity);
    }

    /**
     * 移除Activity
     */
    public void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    /**
     * 获取已注册的Activity数量
     */
    public int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    /**
     * 退出应用：先执行beforeExit，再关闭所有已注册的Activity（最新的先关闭）
     */
    public void exit() {
        try {
            beforeExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Activity> opened;
        synchronized (activities) {
            opened = new LinkedList<Activity>(activities);
            activities.clear();
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity activity = opened.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
