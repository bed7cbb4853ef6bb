/*
 * Runnable that, while posted is true, smoothly scrolls the list by 20 dp times direction and
 * posts itself again after 50 ms; once posted is false, the next run returns without posting
 * again, which ends the loop.
 */
package com.melvenia.android.view.drag;

/**
 * 拖到DragListView上下边缘时持续滚动（direction：-1向上，1向下），直到被移除
 */
public class ScrollHandler implements Runnable {

    public final DragListView listView;
    public int direction;
    public boolean posted;

    public ScrollHandler(DragListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (!posted) {
            return;
        }
        // The step is 20 dp converted to pixels, so at density 2.0 each step moves 40 px, up or
        // down depending on the sign of direction.
        int distance = (int) (20 * listView.getResources().getDisplayMetrics().density);
        listView.smoothScrollBy(direction * distance, 50);
        listView.postDelayed(this, 50);
    }
}
