package com.melvenia.android.controller;

import com.melvenia.android.model.bean.space.MyZoneItem;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 我的空间：选中一个栏目（业务-10004，参数为MyZoneItem）：去掉它的“新”标记并交给视图重画，再打开它
 */
public class MyZoneSelectAction implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = -10004;

    private final BaseActivity activity;

    public MyZoneSelectAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        if (!(params instanceof MyZoneItem)) {
            return;
        }
        MyZoneItem item = (MyZoneItem) params;
        item.isNew = 0;
        activity.showResult(ACTION_ID, new ActionResult<MyZoneItem>(ActionResult.SUCCESS, item));
        activity.viewAction(MyZoneOpenAction.ACTION_ID, item);
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
