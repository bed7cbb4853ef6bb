/*
 * Reuses ChannelHomeAction's return to MainActivity under the my-zone title bar's home button id.
 */
package com.melvenia.android.controller.base;

import com.melvenia.android.view.MyZoneView;

/**
 * 标题栏的"首页"（MyZoneView.ACTION_HOME）：回到主页面，其上的页面都关闭；嵌在主页面里时没有可回的页面
 */
public class MyZoneChannelHomeAction extends ChannelHomeAction {

    public MyZoneChannelHomeAction(BaseMyZoneChannelActivity activity) {
        super(activity, MyZoneView.ACTION_HOME);
    }
}
