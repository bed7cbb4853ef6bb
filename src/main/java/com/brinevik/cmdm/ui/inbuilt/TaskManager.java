package com.brinevik.cmdm.ui.inbuilt;

import android.content.Context;
import android.content.Intent;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.ui.main.MainActivity;

/**
 * 任务跳转：H5 任务页要求切换到主界面的某个 tab（推荐、书架、发现、圈子、我的）。
 * The main screen registers itself with MgdmApplication; when it is not alive it is started,
 * and the tab is selected once it has registered.
 */
public class TaskManager {

    private static TaskManager instance;

    /** Tab still to select when the main screen registers, -1 for none. */
    private int pendingTab = -1;
    private boolean pendingSmooth;

    private TaskManager() {
    }

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * 切换主界面 tab
     *
     * @param tabId    index in MainActivity.TAB_TITLES
     * @param isSmooth scroll the pager to it rather than jump
     */
    public void selectTab(int tabId, boolean isSmooth) {
        if (tabId < 0 || tabId >= MainActivity.TAB_TITLES.length) {
            return;
        }
        MgdmApplication app = MgdmApplication.getInstance();
        MainActivity mainActivity = app != null ? app.getMainActivity() : null;
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.selectTab(tabId, isSmooth);
            return;
        }
        if (app == null) {
            return;
        }
        pendingTab = tabId;
        pendingSmooth = isSmooth;
        Context context = app.getApplicationContext();
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Called by the main screen when it is ready; selects the tab a task asked for, if any. */
    public void applyPendingTab(MainActivity mainActivity) {
        if (pendingTab >= 0 && mainActivity != null) {
            mainActivity.selectTab(pendingTab, pendingSmooth);
        }
        pendingTab = -1;
    }
}
