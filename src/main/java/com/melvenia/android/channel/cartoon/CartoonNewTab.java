/*
 * Supplies the comic channel's latest tab as the shared latest-works fragment for channel 2, which
 * is the comic id in ActivityNavigator.CHANNEL_IDS.
 */
package com.melvenia.android.channel.cartoon;

import com.melvenia.android.base.BaseLastFragment;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.TabItem;

/**
 * 漫画频道的"最新"标签：最新作品
 */
public class CartoonNewTab extends TabItem {

    public CartoonNewTab(Boolean defaultSelected) {
        super(defaultSelected);
    }

    @Override
    protected BaseFragement createFragment() {
        return new BaseLastFragment(defaultSelected, 2);
    }
}
