/*
 * Title bar action that starts MyZoneActivity from the my-zone channel screen. It passes no extras
 * and leaves the current screen open.
 */
package com.melvenia.android.controller.base;

import android.content.Intent;

import com.melvenia.android.view.MyZoneView;
import com.brinevik.framwork.AbsAction;

/**
 * 标题栏的"我的空间"（MyZoneView.ACTION_MY_ZONE）：打开我的空间；页面注册时包上登录代理，未登录时先去登录
 */
public class MyZoneChannelOpenZoneAction extends AbsAction<Object, Object> {

    private final BaseMyZoneChannelActivity activity;

    public MyZoneChannelOpenZoneAction(BaseMyZoneChannelActivity activity) {
        super(MyZoneView.ACTION_MY_ZONE);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, com.melvenia.android.controller.MyZoneActivity.class));
    }
}
