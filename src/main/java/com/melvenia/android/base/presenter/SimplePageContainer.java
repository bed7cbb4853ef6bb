/*
 * Page container that builds a PageRows over its view, shows getPageTitle in the title bar and
 * closes the hosting Activity from the back button. Loading and filling the rows is left to the
 * page, which talks to this container through callBack and response.
 */
package com.melvenia.android.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.PageController;
import com.brinevik.framwork.TabPageContainer;

/**
 * 按行显示内容的页面容器（第二种页面写法：页面的createPageContainer返回它）：标题栏（返回键关闭页面）、
 * 状态文字和内容行（rows）。界面事件用callBack交给页面，结果经response回到这里。
 */
public abstract class SimplePageContainer extends TabPageContainer {

    protected PageRows rows;

    public SimplePageContainer(Context context, PageController controller) {
        super(context, controller);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.midb_simple_page;
    }

    /**
     * 页面标题
     */
    protected abstract String getPageTitle();

    @Override
    protected void findViews() {
        rows = new PageRows(context, view);
        ((TextView) view.findViewById(R.id.title)).setText(getPageTitle());
    }

    @Override
    protected void setListensers() {
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is not an Activity, the back button does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * 视图建好后还没有内容：内容到达（页面的数据加载完）时子类再setIsInitEnd(true)，
     * 页面以isInitEnd判断是否还要加载
     */
    @Override
    public void init() {
        super.init();
        // This runs after super.init, so the false value set here is the one left in place.
        setIsInitEnd(false);
    }

    protected void setPageTitle(String title) {
        // An empty or null title keeps the current title.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }
    }
}
