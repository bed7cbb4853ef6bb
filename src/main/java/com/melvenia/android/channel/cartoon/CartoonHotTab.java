/*
 * Supplies the comic channel's hot tab, whose page is the shared recommendation fragment for
 * channel 2, built with the view pager passed in when the tab is constructed.
 */
package com.melvenia.android.channel.cartoon;

import com.melvenia.android.base.BaseRecmdFragment;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.TabItem;

/**
 * 漫画频道的"最热"标签：频道首页（推荐）
 */
public class CartoonHotTab extends TabItem {

    /**
     * Held only so it can be handed to the fragment that is created later.
     */
    private final BaseViewPager viewPager;

    public CartoonHotTab(Boolean defaultSelected, BaseViewPager viewPager) {
        super(defaultSelected);
        this.viewPager = viewPager;
    }

    @Override
    protected BaseFragement createFragment() {
        return new BaseRecmdFragment(defaultSelected, viewPager, 2);
    }
}
