/*
 * A single callback, which ContentAdapter invokes each time it builds a row.
 */
package com.lansaNia.qbook.core;

/**
 * 阅读位置改变（内容列表显示了别的页）的通知
 */
public interface ReadProgressListener {

	void onReadPositionChanged();
}
