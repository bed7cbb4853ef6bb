package com.brinevik.framwork;

import android.content.Context;
import android.view.View;

/**
 * 页面中的一块视图：首次显示时init一次，之后每次显示onResume，隐藏时onNotVisibile
 */
public abstract class BaseView {

    protected Context context;
    protected View view;
    private boolean initEnd = false;

    public BaseView() {
    }

    public BaseView(Context context) {
        this.context = context;
    }

    /**
     * 创建（或返回已创建的）视图
     */
    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    protected View createView() {
        return null;
    }

    public void init() {
        initEnd = true;
    }

    public boolean isInitEnd() {
        return initEnd;
    }

    public void onResume() {
    }

    public void onNotVisibile() {
    }
}
