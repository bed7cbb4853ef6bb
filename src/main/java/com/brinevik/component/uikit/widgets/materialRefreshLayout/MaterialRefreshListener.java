package com.brinevik.component.uikit.widgets.materialRefreshLayout;

/**
 * MaterialRefreshLayout的回调: 下拉刷新与上拉加载更多, 只需覆写用到的方法
 */
public abstract class MaterialRefreshListener {

    /**
     * 下拉刷新
     */
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
    }

    /**
     * 上拉加载更多
     */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    /**
     * 刷新或加载结束
     */
    public void onfinish() {
    }
}
