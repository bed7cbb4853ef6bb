/*
 * Gives list rows the same click handling as the grid by inheriting it unchanged.
 */
package com.melvenia.android.view;

/**
 * 特色馆详情（BrandDetailPageView）列表中点击作品：与网格相同
 */
public class BrandListItemClickListener extends BrandGridItemClickListener {

    public BrandListItemClickListener(BrandDetailPageView pageView) {
        super(pageView);
    }
}
