package com.melvenia.app.view;

/**
 * 列表滚动方向的回调
 */
public interface IScrollDirection {

	/** 列表向上滚动（手指上滑，看后面的内容） */
	void scrollDirectionUp();

	/** 列表向下滚动（回到前面的内容） */
	void scrollDirectionDown();
}
