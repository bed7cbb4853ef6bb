/*
 * Opens the brand-hall web page. When its action fires, it builds an explicit intent for a
 * web-page activity named by a class string, passes a fixed title and URL as extras, and starts
 * it.
 */
package com.melvenia.android.controller.brand;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.BaseActivity;
import com.melvenia.android.controller.PageAction;

/**
 * 品牌馆首页：打开品牌馆的网页
 */
public class BrandHomePageHandler extends PageAction implements ActivityRequest<Object, Object> {

    public static final int ACTION_ID = 10004;
    private static final String BRAND_HALL_URL = "http://wap.portal.example/waph5/brand/index.html?clientflag=1";

    public BrandHomePageHandler(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    @Override
    public void action(Object params) {
        Intent intent = new Intent().setClassName(activity,
                "com.melvenia.android.controller.pbs.PbsActivity$BrandhallPbsActivity");
        intent.putExtra("title", "品牌馆");
        intent.putExtra("url", BRAND_HALL_URL);
        // The target activity is named only by a string and may not resolve. The exception is
        // swallowed, so the tap then does nothing and nothing is reported.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 网页页面不在本应用中
        }
    }
}
