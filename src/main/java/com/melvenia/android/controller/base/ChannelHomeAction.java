package com.melvenia.android.controller.base;

import android.content.Intent;

import com.melvenia.android.view.ChannelFlipperView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;

/**
 * 频道页面的"首页"按钮（ChannelFlipperView.ACTION_HOME）：回到主页面（其上的页面都关闭）；
 * 频道页面嵌在主页面里时没有可回的页面
 */
public class ChannelHomeAction extends ActionBase<Object, Object> {

    private final BaseChannelActivity activity;

    public ChannelHomeAction(BaseChannelActivity activity) {
        super(ChannelFlipperView.ACTION_HOME);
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
