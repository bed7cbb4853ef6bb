package com.melvenia.android.view.drag;

/**
 * 在DragLayer上登记、随拖动移动项的列表（DragListView）
 */
public interface DragMoveListener extends DragListener {
}
