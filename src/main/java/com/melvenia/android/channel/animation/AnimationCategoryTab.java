/*
 * Tab item whose page is an AnimationCategoryFragment, created with the tab's own defaultSelected
 * value.
 */
package com.melvenia.android.channel.animation;

import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.TabItem;

/**
 * 动画频道的"分类"标签：分类作品
 */
public class AnimationCategoryTab extends TabItem {

    public AnimationCategoryTab(Boolean defaultSelected) {
        super(defaultSelected);
    }

    @Override
    protected BaseFragement createFragment() {
        return new AnimationCategoryFragment(defaultSelected);
    }
}
