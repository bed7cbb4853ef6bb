/*
 * Takes no arguments, so an implementer serves one list or tracks its source itself.
 */
package com.brinevik.framwork.widget.pulltorefresh;

/**
 * 列表滚动到最后一项可见时的回调（用于自动加载下一页）
 */
public interface PullRefreshHelper {
	void onLastItemVisible();
}
