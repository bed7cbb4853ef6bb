/*
 * Clears a selected zone item's new flag and shows the item to the view as a success result. It
 * then dispatches the open action with the same item.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.bean.space.MyZoneItem;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 我的空间：选中一个栏目（业务-10004，参数为MyZoneItem）：去掉它的“新”标记并交给视图重画，再打开它
 */
public class MyZoneSelectAction extends PageCallback {

    public static final int ACTION_ID = -10004;

    public MyZoneSelectAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    @Override
    public void action(Object params) {
        if (!(params instanceof MyZoneItem)) {
            return;
        }
        MyZoneItem item = (MyZoneItem) params;
        // The item object itself is changed, so every holder of that object sees the flag cleared.
        item.isNew = 0;
        activity.showResult(ACTION_ID, new ActionResult<MyZoneItem>(ActionResult.SUCCESS, item));
        activity.viewAction(MyZoneOpenAction.ACTION_ID, item);
    }
}
