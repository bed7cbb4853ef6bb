/*
 * Ranking tab whose channel id comes from the caller instead of being fixed to animation. load()
 * returns loadRanking, which numbers the first page of works from 1 in server order.
 */
package com.melvenia.android.controller.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.controller.base.ChannelTabFragment;

import java.util.List;

/**
 * 动画频道的栏目：排行
 *  channelId为排行所在的频道
 */
@SuppressLint("ValidFragment")
public class AnimationTabFragment3 extends ChannelTabFragment {

    public AnimationTabFragment3(boolean defaultShow, Context context, Handler handler, int channelId) {
        super(defaultShow, context, handler, channelId);
    }

    @Override
    protected List<Row> load() throws Exception {
        return loadRanking();
    }
}
