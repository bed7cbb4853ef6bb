/*
 * Registers the brand-hall home's refresh action under the logic layer's refresh id. It overrides
 * nothing, so request dispatch and result delivery to the view all come from PageAction.
 */
package com.melvenia.android.controller.brand;

import com.melvenia.android.controller.PageAction;
import com.melvenia.android.model.logic.BrandHomeLogic;
import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.BaseActivity;

/**
 * 品牌馆首页：刷新品牌列表（第一页），结果交给视图
 */
public class BrandHomeRefreshHandler extends PageAction implements ActivityRequest<Object, Object> {

    public BrandHomeRefreshHandler(BaseActivity activity) {
        super(activity, BrandHomeLogic.ACTION_REFRESH);
    }
}
