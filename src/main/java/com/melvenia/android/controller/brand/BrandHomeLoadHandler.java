/*
 * Binds BrandHomeLogic.ACTION_LOAD, the brand hall's first load, to PageAction. Nothing is
 * overridden, so all behaviour comes from PageAction.
 */
package com.melvenia.android.controller.brand;

import com.melvenia.android.controller.PageAction;
import com.melvenia.android.model.logic.BrandHomeLogic;
import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.BaseActivity;

/**
 * 品牌馆首页：首次加载品牌列表（第一页），结果交给视图
 */
public class BrandHomeLoadHandler extends PageAction implements ActivityRequest<Object, Object> {

    public BrandHomeLoadHandler(BaseActivity activity) {
        super(activity, BrandHomeLogic.ACTION_LOAD);
    }
}
