package com.lansaNia.qbook.listener;

/**
 * 滚动监听：滚动视图每次计算滚动位置时回调
 */
public interface ScrollListener {

	/**
	 * 滚动位置计算了一次（可能没有移动）
	 */
	void onScroll();
}
