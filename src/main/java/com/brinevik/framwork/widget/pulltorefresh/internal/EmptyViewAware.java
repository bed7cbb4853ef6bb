/*
 * Implementers receive their empty view through one method and manage it themselves.
 */
package com.brinevik.framwork.widget.pulltorefresh.internal;

import android.view.View;

/**
 * 自己管理空视图的列表：下拉刷新控件把空视图交给它，而不是调用 AdapterView.setEmptyView
 */
public interface EmptyViewAware {
	void setEmptyViewInternal(View emptyView);
}
