/*
 * A ranking tab whose channel id comes from the caller rather than being fixed, so the same class
 * can rank another channel. Loading delegates to ChannelTabFragment.loadRanking.
 */
package com.melvenia.android.controller.cartoon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.controller.base.ChannelTabFragment;

import java.util.List;

/**
 * 漫画频道的栏目：排行
 *  channelId为排行所在的频道
 */
@SuppressLint("ValidFragment")
public class CartoonTabFragment3 extends ChannelTabFragment {

    public CartoonTabFragment3(boolean defaultShow, Context context, Handler handler, int channelId) {
        super(defaultShow, context, handler, channelId);
    }

    @Override
    protected List<Row> load() throws Exception {
        return loadRanking();
    }
}
