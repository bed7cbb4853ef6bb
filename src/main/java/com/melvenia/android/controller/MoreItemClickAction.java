/*
 * Maps a tapped More entry, given by its row position, to one of six activity classes and starts
 * it from the More page.
 */
package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.controller.local.LocalActivity;
import com.melvenia.android.controller.setting.FeedbackActivity;
import com.melvenia.android.controller.setting.SettingAboutActivity;
import com.melvenia.android.view.MoreView;
import com.brinevik.framwork.AbsAction;

/**
 * 点"更多"的功能入口（参数为MoreView.ITEMS中的位置）：打开对应的页面
 */
public class MoreItemClickAction extends AbsAction<Integer, Object> {

    /** 与MoreView.ITEMS同序（绑定手机除外） */
    private static final Class<?>[] PAGES = {MySubscribeActivity.class, MyBookMarkActivity.class, LocalActivity.class,
            PictureShowActivityByCS.class, FeedbackActivity.class, SettingAboutActivity.class};

    private final MoreActivity activity;

    public MoreItemClickAction(MoreActivity activity) {
        super(MoreView.ACTION_ITEM);
        this.activity = activity;
    }

    @Override
    public void action(Integer position) {
        // Null, negative or too-large positions are ignored; for example, 5 opens
        // SettingAboutActivity while 6 does nothing.
        if (position != null && position >= 0 && position < PAGES.length) {
            activity.startActivity(new Intent(activity, PAGES[position]));
        }
    }
}
