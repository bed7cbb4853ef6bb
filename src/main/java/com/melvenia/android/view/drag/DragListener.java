/*
 * Default methods forward onDragModeChanged to setEditMode and onItemMoved to moveItem, so a
 * listener can override either name and every other callback is optional.
 */
package com.melvenia.android.view.drag;

/**
 * 拖动的监听。两处使用，各取所需（默认什么都不做）：
 * <ul>
 * <li>DragLayer的监听（列表自身）：拖动开始/结束（onDragStart/onDragEnd，参数为拖动的项）；</li>
 * <li>列表的主人（如收藏页面）：进入/退出编辑（setEditMode）、项从一个位置移到另一个位置（moveItem）、
 * 一项被拖动（onItemDragged）。列表以onDragModeChanged/onItemMoved通知，转给这两个方法。</li>
 * </ul>
 */
public interface DragListener {

    default void onDragStart(Object dragObject) {
    }

    default void onDragEnd(Object dragObject) {
    }

    default void setEditMode(boolean isDraggable) {
    }

    default void moveItem(int from, int to) {
    }

    default void onItemDragged(DragItemView view, int position) {
    }

    default void onDragModeChanged(boolean inDragMode) {
        setEditMode(inDragMode);
    }

    default void onItemMoved(int from, int to) {
        moveItem(from, to);
    }
}
