/*
 * Shows or hides the single-view page's progress dialog depending on params. A String shows a
 * dialog with that text, the ACTION_RESUMED integer dismisses it, and anything else does nothing.
 */
package com.melvenia.android.controller;

import com.melvenia.android.view.OpusDetailByOneView;
import com.melvenia.app.util.ProgressDialogHelp;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 作品详情（OpusDetailActivityByOne）的进度对话框：参数为文字时显示，为-1179651（页面回到前台或结束）时关闭
 */
public class OpusOneDialogAction extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    private final OpusDetailActivityByOne page;

    public OpusOneDialogAction(OpusDetailActivityByOne page) {
        super(OpusDetailByOneView.ACTION_DIALOG);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        if (params instanceof String) {
            ProgressDialogHelp.showProgressDialogWithCustomString(page, (String) params);
        } else if (Integer.valueOf(OpusDetailByOneView.ACTION_RESUMED).equals(params)) {
            ProgressDialogHelp.dismissProgressDialog();
        }
    }
}
