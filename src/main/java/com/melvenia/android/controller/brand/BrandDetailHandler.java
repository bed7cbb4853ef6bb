/*
 * List/grid toggle on brand detail: flips the global DisplayModeFlag.listMode and asks every
 * BrandOpusFragment tab to redraw in the new mode.
 */
package com.melvenia.android.controller.brand;

import com.melvenia.android.view.BrandDetailView;
import com.melvenia.common.DisplayModeFlag;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.TabItem;

/**
 * 品牌详情："列表/网格"切换全部作品页的显示方式
 */
public class BrandDetailHandler extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    private final BrandDetailFragmentActivity page;

    public BrandDetailHandler(BrandDetailFragmentActivity page) {
        super(BrandDetailView.ACTION_MODE);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        // The flag flips before the tabs check, so it changes even when the page has no tabs. Each
        // press toggles it exactly once.
        DisplayModeFlag.listMode = !DisplayModeFlag.listMode;
        if (page.tabs == null) {
            return;
        }
        for (TabItem tab : page.tabs) {
            BaseFragement fragment = tab.getFragment();
            // Tabs whose fragment is not a BrandOpusFragment are skipped.
            if (fragment instanceof BrandOpusFragment) {
                ((BrandOpusFragment) fragment).showMode();
            }
        }
    }
}
