/*
 * Supplies the animation channel's "latest" tab, whose page is the shared latest-works fragment
 * built for channel 4.
 */
package com.melvenia.android.channel.animation;

import com.melvenia.android.base.BaseLastFragment;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.TabItem;

/**
 * 动画频道的"最新"标签：最新作品
 */
public class AnimationNewTab extends TabItem {

    public AnimationNewTab(Boolean defaultSelected) {
        super(defaultSelected);
    }

    @Override
    protected BaseFragement createFragment() {
        // 4 is the animation id in ActivityNavigator.CHANNEL_IDS, and the selection flag is passed
        // through unchanged.
        return new BaseLastFragment(defaultSelected, 4);
    }
}
