/*
 * Handles "later" on the update dialog. For a forced update, all the app's activities are closed
 * through ActivityUtil. Otherwise the static PurchaseDispatcher.updateDeferred flag is set. The
 * dialog is dismissed in both cases.
 */
package com.melvenia.android.controller;

import com.melvenia.android.view.purchase.PurchaseDispatcher;
import com.melvenia.common.util.ActivityUtil;
import com.brinevik.framwork.AbsAction;

/**
 * 版本更新：稍后再说（业务70102）——强制更新时结束程序的全部页面，否则记下推迟更新并关闭对话框
 */
public class UpdateCancelHandler extends AbsAction<Object, Object> {

    public static final int ACTION_ID = 70102;

    private final UpdateDialogActivity activity;

    public UpdateCancelHandler(UpdateDialogActivity activity) {
        super(ACTION_ID);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        if (activity.forceUpdate) {
            ActivityUtil.finishAll(activity);
        } else {
            PurchaseDispatcher.updateDeferred = true;
        }
        activity.dismiss();
    }
}
