/*
 * Ends a drag after the drop animation. It clears the layer's dragging flag, tells every drag
 * listener, shows the source view again and drops the drag info.
 */
package com.melvenia.android.view.drag;

/**
 * 放下的动画结束后：拖动结束，通知监听（被拖动的视图重新显示）
 */
public class DropRunnable implements Runnable {

    private final DragLayer layer;

    public DropRunnable(DragLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        layer.isDragging = false;
        DragInfo info = layer.dragInfo;
        // Listeners and the view are only touched when drag info exists. The flag and the info are
        // cleared either way.
        if (info != null) {
            for (DragListener listener : layer.dragListeners) {
                listener.onDragEnd(info.dragObject);
            }
            if (info.view != null) {
                info.view.setVisibility(android.view.View.VISIBLE);
            }
        }
        layer.dragInfo = null;
        layer.invalidate();
    }
}
