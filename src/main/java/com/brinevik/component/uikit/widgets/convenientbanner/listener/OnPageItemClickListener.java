/*
 * Called by ConvenientBanner when a page is clicked, with the page's zero-based index.
 */
package com.brinevik.component.uikit.widgets.convenientbanner.listener;

/**
 * 点击banner的第position页(从0开始)
 */
public interface OnPageItemClickListener {

    void onItemClick(int position);
}
