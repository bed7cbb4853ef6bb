/*
 * Describes an item that can be reordered: its position, whether it may move, and a dragging flag.
 */
package com.melvenia.android.view.drag;

/**
 * 可拖动排序的一项（如收藏）：在列表中的位置、是否可以移动、是否正在被拖动
 */
public interface DragItem {

    int getIndex();

    boolean canChangeIndex();

    void setDragging(boolean dragging);
}
