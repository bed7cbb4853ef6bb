/*
 * Provides a presenter-style page that reports a fixed statistics name and passes itself as both
 * presenter constructor arguments.
 */
package com.brinevik.event.trafficpkg;

import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

/**
 * 广东流量包
 */
public class TrafficPkgActivity extends BaseActivity {
    @Override
    protected String getPageName() {
        return "广东流量包";
    }

    @Override
    protected BasePresenter createPresenter() {
        return new TrafficPkgPresenter(this,this);
    }
}
