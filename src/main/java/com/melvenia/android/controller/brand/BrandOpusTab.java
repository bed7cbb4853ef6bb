/*
 * A tab item for one channel of a brand's detail. Each fragment it creates shows that brand's
 * works in that channel and receives the tab's default-selection flag.
 */
package com.melvenia.android.controller.brand;

import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.TabItem;

/**
 * 品牌详情的一个频道标签：该品牌在这个频道的作品（BrandOpusFragment）
 */
public class BrandOpusTab extends TabItem {

    private final String brandId;
    private final String channelId;
    private final BrandDetailFragmentActivity page;

    public BrandOpusTab(Boolean defaultSelected, String brandId, String channelId, BrandDetailFragmentActivity page) {
        super(defaultSelected);
        this.brandId = brandId;
        this.channelId = channelId;
        this.page = page;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    protected BaseFragement createFragment() {
        // A new fragment is made on each call, carrying the same default flag, brand and channel.
        return new BrandOpusFragment(defaultSelected, brandId, channelId);
    }
}
