/*
 * Implemented by pages whose content can be reloaded on demand through refresh.
 */
package com.melvenia.common;

/**
 * 可刷新内容的页面
 */
public interface Refreshable {
	void refresh();
}
