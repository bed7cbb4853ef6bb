/*
 * Process-wide singleton that holds the token handler and a registry of open login-screen
 * activities. Every method on the instance is synchronized, so threads see one consistent handler
 * and list. Activities are held through weak references, so being registered never keeps a
 * destroyed screen in memory. Pages register when created and unregister when destroyed, and
 * finishAllActivitys closes whatever is still registered and then empties the list.
 */
package com.cmcc.migusso.sdk.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录界面的全局设置：token 处理对象，以及当前打开的咪咕页面
 */
public final class MiguUI {

    private static final MiguUI INSTANCE = new MiguUI();

    private TokenProcess tokenProcess;
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    private MiguUI() {
    }

    public static MiguUI getInstance() {
        return INSTANCE;
    }

    public synchronized void setTokenProcess(TokenProcess tokenProcess) {
        this.tokenProcess = tokenProcess;
    }

    public synchronized TokenProcess getTokenProcess() {
        return tokenProcess;
    }

    /** 咪咕页面创建时登记 */
    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /** 咪咕页面销毁时注销 */
    public synchronized void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Also prunes entries whose activity has already been garbage-collected.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /** 关闭所有登记的咪咕页面 */
    public synchronized void finishAllActivitys() {
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }
}
