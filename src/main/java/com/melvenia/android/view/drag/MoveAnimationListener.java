/*
 * One listener instance is shared by every animation of a single shift, so the done flag lets only
 * the first end apply the move.
 */
package com.melvenia.android.view.drag;

import android.view.animation.Animation;

/**
 * DragListView拖动中挪动项的动画（同一次挪动的几个动画共用）结束：在数据中把项从prev移到target，
 * 结束这次挪动；拖动期间已经放下的，这时通知列表的主人项被移动了
 */
public class MoveAnimationListener extends AnimationEndListener {

    private final DragListView listView;
    private final int prev;
    private final int target;
    private final long captureTime;
    private boolean done = false;

    public MoveAnimationListener(DragListView listView, int prev, int target, long captureTime) {
        this.listView = listView;
        this.prev = prev;
        this.target = target;
        this.captureTime = captureTime;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Skips the move when it has already been applied or when the list has started a
                // newer change since this one was captured.
                if (done || listView.lastChangeTime != captureTime) {
                    return;
                }
                done = true;
                for (int i = 0; i < listView.getChildCount(); i++) {
                    android.view.View row = listView.getChildAt(i);
                    if (row instanceof android.view.ViewGroup) {
                        android.view.ViewGroup group = (android.view.ViewGroup) row;
                        for (int j = 0; j < group.getChildCount(); j++) {
                            group.getChildAt(j).clearAnimation();
                        }
                    }
                }
                // Moves the item within the data only after the animations are cleared, so the
                // refreshed views show the new order without any leftover offset.
                listView.dragAdapter.swapItems(prev, target);
                listView.dragAdapter.notifyDataSetChanged();
                listView.finishReorder();
                // needsReorder is cleared before the callback so the owner hears about the move
                // only once.
                if (listView.needsReorder && listView.dragListener != null) {
                    listView.needsReorder = false;
                    listView.dragListener.onItemMoved(listView.dragPosition, listView.startPosition);
                }
            }
        });
    }
}
