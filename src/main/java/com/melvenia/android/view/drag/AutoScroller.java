/*
 * Keeps scrolling the grid while scheduled stays true, by reposting itself on the grid every 50
 * ms.
 */
package com.melvenia.android.view.drag;

/**
 * 拖到DragGridView上下边缘时持续滚动（direction：-1向上，1向下），直到被移除
 */
public class AutoScroller implements Runnable {

    public final DragGridView gridView;
    public int direction;
    public boolean scheduled;

    public AutoScroller(DragGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        // Setting scheduled to false stops the loop at the next run, since nothing is reposted.
        if (!scheduled) {
            return;
        }
        // 20dp per step, e.g. 40 px every 50 ms at density 2. The sign of direction picks the way.
        int distance = (int) (20 * gridView.getResources().getDisplayMetrics().density);
        gridView.smoothScrollBy(direction * distance, 50);
        gridView.postDelayed(this, 50);
    }
}
