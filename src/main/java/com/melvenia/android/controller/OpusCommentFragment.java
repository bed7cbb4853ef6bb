/*
 * Comment tab of the detail page. It reuses ThemeCommentFragment unchanged except for allowing
 * posts.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brinevik.framwork.ViewActionHandler;

/**
 * 作品详情的"评论"页：作品的评论，可发表评论（交给页面）
 */
@SuppressLint("ValidFragment")
public class OpusCommentFragment extends ThemeCommentFragment {

    public OpusCommentFragment(Boolean defaultShow, Context context, String channelId, String opusId,
                               ViewActionHandler page) {
        super(defaultShow, context, channelId, opusId, page);
    }

    /**
     * Always returns true, so posting is allowed on this tab.
     */
    @Override
    protected boolean canPost() {
        return true;
    }
}
