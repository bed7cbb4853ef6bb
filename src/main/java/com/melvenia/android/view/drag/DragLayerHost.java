/*
 * Contract for the layout that starts drags and registers drag listeners.
 */
package com.melvenia.android.view.drag;

import android.view.View;

/**
 * 运行拖动的布局（DragLayer）：开始拖动，登记拖动开始/结束的监听
 */
public interface DragLayerHost {

    void startDrag(View view, DragSource dragSource, Object dragItem);

    void addDragListener(DragListener dragListener);
}
