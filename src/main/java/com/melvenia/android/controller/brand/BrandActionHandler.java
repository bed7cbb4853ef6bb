package com.melvenia.android.controller.brand;

import com.melvenia.android.view.BrandDetailView;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ActivityRequest;

/**
 * 品牌详情：一个频道的作品数到达（参数 {标签位置, 作品数}），在标签上标出
 */
public class BrandActionHandler implements ActivityRequest<Object, Object> {

    public static final int ACTION_ID = 10020;

    private final BrandDetailFragmentActivity page;

    public BrandActionHandler(BrandDetailFragmentActivity page) {
        this.page = page;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        if (params instanceof int[] && page.getBaseView() instanceof BrandDetailView) {
            int[] count = (int[]) params;
            ((BrandDetailView) page.getBaseView()).setTabCount(count[0], count[1]);
        }
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
