/*
 * Lifecycle action for the my-downloads page. It marks the page active only when the parameter
 * equals the RESUMED value and then reloads the list. Any other value marks the page inactive
 * without reloading.
 */
package com.melvenia.android.controller.local;

import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 我的下载的页面状态（参数1179650回到前台，1179651停止）：回到前台时重取下载列表，停止时不再等待列表
 */
public class RefreshMyDownloadAction extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    public static final int ACTION_ID = 1245185;
    static final int RESUMED = 1179650;

    private final LocalMyDownloadActivity page;

    public RefreshMyDownloadAction(LocalMyDownloadActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        // Integer.valueOf(...).equals yields false for a null or non-Integer parameter, so such a
        // parameter also leaves the page inactive.
        page.active = Integer.valueOf(RESUMED).equals(params);
        if (page.active) {
            page.refreshList(true);
        }
    }
}
