package com.melvenia.android.controller.base;

import android.content.Intent;

import com.melvenia.android.view.MyZoneView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;

/**
 * 标题栏的"首页"（MyZoneView.ACTION_HOME）：回到主页面，其上的页面都关闭；嵌在主页面里时没有可回的页面
 */
public class MyZoneAction5 extends ActionBase<Object, Object> {

    private final BaseMyZoneChannelActivity activity;

    public MyZoneAction5(BaseMyZoneChannelActivity activity) {
        super(MyZoneView.ACTION_HOME);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        if (activity.getParent() != null) {
            return;
        }
        Intent intent = new Intent(activity, com.melvenia.android.controller.MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
