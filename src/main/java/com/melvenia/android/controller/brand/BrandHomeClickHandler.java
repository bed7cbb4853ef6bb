/*
 * Brand hall click action 10041: opens brand detail for the tapped BrandInfo, passing its id,
 * name, description and logo as extras on an intent targeted by class name.
 */
package com.melvenia.android.controller.brand;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.melvenia.android.model.bean.brand.BrandInfo;
import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.BaseActivity;
import com.melvenia.android.controller.PageAction;

/**
 * 品牌馆首页点击品牌：打开品牌详情（品牌id、名称、简介、图标）
 */
public class BrandHomeClickHandler extends PageAction implements ActivityRequest<Object, Object> {

    public static final int ACTION_ID = 10041;

    public BrandHomeClickHandler(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    @Override
    public void action(Object params) {
        // Anything other than a BrandInfo is ignored.
        if (!(params instanceof BrandInfo)) {
            return;
        }
        BrandInfo brand = (BrandInfo) params;
        Intent intent = new Intent().setClassName(activity,
                "com.melvenia.android.controller.brand.BrandDetailFragmentActivity");
        intent.putExtra("brandId", brand.accountId);
        // The name, description and logo travel under opus-named keys (opusName, opusDesc,
        // opusUrl), so the detail page reads them under those keys.
        intent.putExtra("opusName", brand.brandName);
        intent.putExtra("opusDesc", brand.brandDesc);
        intent.putExtra("opusUrl", brand.brandLogo);
        // If the target activity cannot be found, the exception is swallowed and the tap does
        // nothing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 品牌详情页面不在本应用中
        }
    }
}
