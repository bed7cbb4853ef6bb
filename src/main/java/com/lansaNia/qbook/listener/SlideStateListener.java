package com.lansaNia.qbook.listener;

/**
 * 侧滑视图的滑动状态监听
 */
public interface SlideStateListener {

	/**
	 * 滑动状态改变：true为侧边内容展开，false为收起
	 */
	void onSlideStateChanged(boolean opened);
}
