/*
 * Registers the brand-hall home's load-more action under the logic layer's more id. It overrides
 * nothing, so request dispatch and result delivery to the view all come from PageAction.
 */
package com.melvenia.android.controller.brand;

import com.melvenia.android.controller.PageAction;
import com.melvenia.android.model.logic.BrandHomeLogic;
import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.BaseActivity;

/**
 * 品牌馆首页：加载更多（参数为页码），结果交给视图
 */
public class BrandHomeMoreHandler extends PageAction implements ActivityRequest<Object, Object> {

    public BrandHomeMoreHandler(BaseActivity activity) {
        super(activity, BrandHomeLogic.ACTION_MORE);
    }
}
