/*
 * Callbacks fired when a web page starts and finishes loading.
 */
package com.brinevik.cmdm.ui.widget;

/**
 * 说明：webview加载的事件监听
 *
 */
public interface WebLoadListener {
    void onLoadStart();
    void onLoadFinish();
}
