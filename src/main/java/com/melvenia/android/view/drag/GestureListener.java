/*
 * Listens to taps on the drag list and leaves edit mode when a tap lands outside every row.
 */
package com.melvenia.android.view.drag;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * DragListView的手势：编辑（拖动）状态下点在项以外的地方时退出编辑状态
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final DragListView listView;

    public GestureListener(DragListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Consumes the tap only when it ends edit mode. Other taps pass through.
        if (listView.isInDragMode()
                && listView.pointToPosition((int) event.getX(), (int) event.getY()) == DragListView.INVALID_POSITION) {
            listView.setInDragMode(false);
            return true;
        }
        return false;
    }
}
