/*
 * Home button action: starts MainActivity and finishes the current screen. Subclasses reuse it
 * under their own action id through the protected constructor.
 */
package com.melvenia.android.controller.base;

import android.app.Activity;
import android.content.Intent;

import com.melvenia.android.view.ChannelFlipperView;
import com.brinevik.framwork.AbsAction;

/**
 * 频道页面的"首页"按钮（ChannelFlipperView.ACTION_HOME）：回到主页面（其上的页面都关闭）；
 * 频道页面嵌在主页面里时没有可回的页面
 */
public class ChannelHomeAction extends AbsAction<Object, Object> {

    private final Activity activity;

    public ChannelHomeAction(BaseChannelActivity activity) {
        this(activity, ChannelFlipperView.ACTION_HOME);
    }

    /** 别的页面的"首页"按钮（同样回到主页面），actionId为它的视图的id */
    protected ChannelHomeAction(Activity activity, int actionId) {
        super(actionId);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        // An activity embedded in a parent has no page to return to, so the action does nothing
        // there.
        if (activity.getParent() != null) {
            return;
        }
        Intent intent = new Intent(activity, com.melvenia.android.controller.MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP closes every activity above an existing MainActivity
        // and delivers the intent to that instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
