/*
 * Runs after the fragment detail page has loaded. On success it builds the tab fragments from the
 * page's cartoonInfo and hands them to the view.
 */
package com.melvenia.android.controller;

import com.melvenia.android.view.OpusDetailFragmentView;

/**
 * 作品详情（OpusDetailFragmentActivity）加载之后：成功时（只一次）建各标签的页交给视图
 */
public class OpusPostLoadRunnable implements Runnable {

    private final OpusDetailFragmentActivity page;
    private final boolean fail;

    public OpusPostLoadRunnable(OpusDetailFragmentActivity page, boolean fail) {
        this.page = page;
        this.fail = fail;
    }

    @Override
    public void run() {
        // Returns early on failure, if the tabs are already built, while the page is finishing, or
        // when the view is of another type.
        if (fail || page.loaded || page.isFinishing() || !(page.baseView instanceof OpusDetailFragmentView)) {
            return;
        }
        // The flag is set before building, so any later run returns at the check above.
        page.loaded = true;
        ((OpusDetailFragmentView) page.baseView).setFragments(page.createFragments(page.cartoonInfo));
    }
}
