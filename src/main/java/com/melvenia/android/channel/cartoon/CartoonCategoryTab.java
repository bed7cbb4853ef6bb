/*
 * Supplies the comic channel's category tab by creating a CartoonCategoryFragment that receives
 * the tab's default-selection flag.
 */
package com.melvenia.android.channel.cartoon;

import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.TabItem;

/**
 * 漫画频道的"分类"标签：分类作品
 */
public class CartoonCategoryTab extends TabItem {

    public CartoonCategoryTab(Boolean defaultSelected) {
        super(defaultSelected);
    }

    @Override
    protected BaseFragement createFragment() {
        return new CartoonCategoryFragment(defaultSelected);
    }
}
