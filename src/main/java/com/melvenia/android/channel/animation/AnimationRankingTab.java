/*
 * Supplies the animation channel's ranking tab through a nested fragment that fixes the channel at
 * 4, so the page is built for this channel whether the tab creates it or it is recreated without
 * arguments.
 */
package com.melvenia.android.channel.animation;

import com.melvenia.android.base.BaseRankFragment;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.TabItem;

/**
 * 动画频道的"排行"标签：排行榜
 */
public class AnimationRankingTab extends TabItem {

    public AnimationRankingTab(Boolean defaultSelected) {
        super(defaultSelected);
    }

    @Override
    protected BaseFragement createFragment() {
        return new RankFragment(defaultSelected);
    }

    /**
     * 本频道的排行榜页面（没有参数时重建也是本频道）
     */
    public static class RankFragment extends BaseRankFragment {

        /**
         * Used when the page is recreated without arguments; it starts unselected but still on
         * channel 4.
         */
        public RankFragment() {
            super(false, 4);
        }

        public RankFragment(Boolean defaultSelected) {
            super(defaultSelected, 4);
        }
    }
}
