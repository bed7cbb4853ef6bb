/*
 * Bridges two sets of callbacks: the methods the drag layer calls default to the simpler
 * onDragOver, onDragExit and onDrop hooks.
 */
package com.melvenia.android.view.drag;


/**
 * 可以放下拖动项的视图。DragLayer调用onDragMove（在上面移动）、stopAutoScroll（离开）、
 * setDragRect（放下：把项最后所在的格子写入dragInfo.viewRect）；也可以只实现
 * onDragOver/onDragExit/onDrop（放下时把格子写入dragInfo.targetRect）。
 */
public interface DropTarget {

    default void onDragMove(DragInfo dragInfo) {
        onDragOver(dragInfo);
    }

    default void stopAutoScroll() {
        onDragExit();
    }

    default void setDragRect(DragInfo dragInfo) {
        // The rectangle is cleared first so a target whose onDrop sets nothing leaves viewRect
        // unchanged, and the image returns to the item's original cell.
        dragInfo.targetRect.setEmpty();
        onDrop(dragInfo);
        if (!dragInfo.targetRect.isEmpty()) {
            dragInfo.viewRect.set(dragInfo.targetRect);
        }
    }

    default void onDragOver(DragInfo dragInfo) {
    }

    default void onDragExit() {
    }

    default void onDrop(DragInfo dragInfo) {
    }
}
