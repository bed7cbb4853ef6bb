package com.melvenia.android.controller;

import com.melvenia.android.view.purchase.PurchaseDispatcher;
import com.melvenia.common.util.ActivityUtil;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;

/**
 * 版本更新：稍后再说（业务70102）——强制更新时结束程序的全部页面，否则记下推迟更新并关闭对话框
 */
public class UpdateCancelHandler implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = 70102;

    private final UpdateDialogActivity activity;

    public UpdateCancelHandler(UpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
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

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
