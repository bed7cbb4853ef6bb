/*
 * Tab item that keeps the pager given at construction. It hands that pager, with defaultSelected
 * and the fixed value 4, to each BaseRecmdFragment it creates.
 */
package com.melvenia.android.channel.animation;

import com.melvenia.android.base.BaseRecmdFragment;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.TabItem;

/**
 * 动画频道的"最热"标签：频道首页（推荐）
 */
public class AnimationHotTab extends TabItem {

    private final BaseViewPager viewPager;

    public AnimationHotTab(Boolean defaultSelected, BaseViewPager viewPager) {
        super(defaultSelected);
        this.viewPager = viewPager;
    }

    @Override
    protected BaseFragement createFragment() {
        return new BaseRecmdFragment(defaultSelected, viewPager, 4);
    }
}
