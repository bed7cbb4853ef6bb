package com.melvenia.android.view.drag;

/**
 * 拖动的来源（开始拖动的列表），拖动信息中记着它
 */
public interface DragSource {
}
