/*
 * Tab of the animation channel that fills its list with the channel home. ChannelTabFragment calls
 * load() in the background, and this subclass answers with loadHome for the animation channel id:
 * section titles, each followed by its works.
 */
package com.melvenia.android.controller.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.controller.base.ChannelTabFragment;
import com.melvenia.common.ChannelType;

import java.util.List;

/**
 * 动画频道的栏目：频道首页：各栏目的作品
 */
@SuppressLint("ValidFragment")
public class AnimationTabFragment1 extends ChannelTabFragment {

    public AnimationTabFragment1(boolean defaultShow, Context context, Handler handler) {
        super(defaultShow, context, handler, ChannelType.ANIMATION.getId());
    }

    @Override
    protected List<Row> load() throws Exception {
        return loadHome();
    }
}
