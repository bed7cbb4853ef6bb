/*
 * Brand detail action 10020: puts a work count on one channel tab of the page's BrandDetailView.
 */
package com.melvenia.android.controller.brand;

import com.melvenia.android.view.BrandDetailView;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 品牌详情：一个频道的作品数到达（参数 {标签位置, 作品数}），在标签上标出
 */
public class BrandActionHandler extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    public static final int ACTION_ID = 10020;

    private final BrandDetailFragmentActivity page;

    public BrandActionHandler(BrandDetailFragmentActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        // Expects an int[] of {tab position, count}, for example {1, 8} sets 8 on tab 1. Any other
        // params, or a view that is not a BrandDetailView, are ignored.
        if (params instanceof int[] && page.getBaseView() instanceof BrandDetailView) {
            int[] count = (int[]) params;
            ((BrandDetailView) page.getBaseView()).setTabCount(count[0], count[1]);
        }
    }
}
