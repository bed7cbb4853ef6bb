/*
 * Base for the account-detail pages: it keeps the context and passId, builds the page view once
 * through createView, and leaves data fetching to each subclass's loadData.
 */
package com.cmcc.migupaysdk.accountdetail;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * 基类  基础页面
 */
public abstract class BasePager {

    public String passId;
    public Context context;
    /**
     * 代表各个界面的布局对象
     */
    private View rootView;

    public BasePager(Context context, String passId) {
        this.context = context;
        try {
			this.passId = passId;
		} catch (Exception e) {
			Log.e("BasePager", "encrypt passid error");
			Log.e("BasePager", e.getLocalizedMessage(), e);
		}
        // createView runs inside this constructor, before subclass field initializers, so a
        // subclass should only set fields there that have no initializer of their own.
        rootView = createView();
    }

    public final View getRootView() {
        return rootView;
    }

    public abstract View createView();
    /**
     * 加载每一个界面的数据, 但是各自负责各自的逻辑
     */
    public abstract void loadData(String startTime, String maxTime);
}
