/*
 * Thin subclass of RankView that passes the channel id through and changes no behavior.
 */
package com.melvenia.android.view;

import android.content.Context;

import com.brinevik.framwork.ActionDispatcher;

/**
 * 排行榜首页（RankActivity）的视图：各频道合在一起的排行，显示与RankView相同。
 */
public class RankChannelView extends RankView {

    public RankChannelView(Context context, ActionDispatcher dispatcher, int channelId) {
        super(context, dispatcher, channelId);
    }
}
