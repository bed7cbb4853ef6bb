/*
 * Shows the server page at CAIYIN_PACKAGE_PATH under a fixed title, leaving loading and display to
 * ServerPagePresenter.
 */
package com.melvenia.android.view;

import android.content.Context;

import com.brinevik.framwork.ActionDispatcher;

/**
 * 更多彩印包：显示服务器上的彩印包页面
 */
public class CaiYinPackagePresenter extends ServerPagePresenter {

    /** 彩印包页面在服务器上的路径 */
    public static final String CAIYIN_PACKAGE_PATH = "caiyin/package.html";

    public CaiYinPackagePresenter(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher, "更多彩印包", CAIYIN_PACKAGE_PATH);
    }
}
