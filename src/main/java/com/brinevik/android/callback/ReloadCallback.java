package com.brinevik.android.callback;

import android.view.View;

/**
 * 加载失败后显示“重新加载”视图的界面。DataLoadTask 失败时，若 canReload() 为真，
 * 会生成重新加载视图交给 addReloadView，用户点击后调用 onReload。
 */
public interface ReloadCallback {

	/** 是否在失败时显示重新加载视图 */
	boolean canReload();

	/** 接收（并显示）重新加载视图 */
	void addReloadView(View reloadView);

	/** 用户点击重新加载 */
	void onReload();

	/** 任务被取消，没有结果可显示 */
	void onNoData();
}
