/*
 * When run, moves the first horizontally scrollable child of the layer by one child width in the
 * chosen direction.
 */
package com.melvenia.android.view.drag;

import android.view.View;

/**
 * 拖到DragLayer左右边缘停留时，把布局中可以横向滚动的视图向那一边滚动一屏
 */
public class EdgeScroller implements Runnable {

    private final DragLayer layer;
    /** 0向左，1向右 */
    private int direction = 0;

    public EdgeScroller(DragLayer layer) {
        this.layer = layer;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void run() {
        // Resets the layer's edge state before scrolling.
        layer.edgeState = 0;
        // Direction 0 maps to -1, scrolling left. Any other value maps to +1, scrolling right.
        int step = direction == 0 ? -1 : 1;
        for (int i = 0; i < layer.getChildCount(); i++) {
            View child = layer.getChildAt(i);
            if (child.canScrollHorizontally(step)) {
                // Scrolls by the child's full width, then returns so only one child moves.
                child.scrollBy(step * child.getWidth(), 0);
                return;
            }
        }
    }
}
