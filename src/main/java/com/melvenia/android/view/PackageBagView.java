/*
 * Title bar for the "my packages" page; the back arrow finishes the given activity. The tabs and
 * paging are not built here.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.BasePresenter;

/**
 * 我的包：标签（漫画包、杂志包、品牌包、场景包）和分页，分页由页面（AbsViewPagerIndicatorActivity）装配
 */
public class PackageBagView extends BasePresenter {

    private final Activity activity;

    public PackageBagView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.package_bag;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("我的包", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity passed in, not the context given to the base class.
                activity.finish();
            }
        });
    }
}
