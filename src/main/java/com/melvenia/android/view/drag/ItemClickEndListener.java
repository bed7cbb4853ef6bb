/*
 * Finishes a list removal once the scale-down animation ends: it clears animations, removes the
 * item, refreshes and ends the list's reorder state.
 */
package com.melvenia.android.view.drag;

import android.view.animation.Animation;

/**
 * DragListView中点击的项缩小消失后：从数据中去掉该项并刷新，结束动画状态
 */
public class ItemClickEndListener extends AnimationEndListener {

    private final DragListView listView;
    private final int index;

    public ItemClickEndListener(DragListView listView, int index) {
        this.listView = listView;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listView.getChildCount(); i++) {
                    android.view.View row = listView.getChildAt(i);
                    row.clearAnimation();
                    // Both rows and the cells inside them are cleared, because the animation may
                    // run on either.
                    if (row instanceof android.view.ViewGroup) {
                        android.view.ViewGroup group = (android.view.ViewGroup) row;
                        for (int j = 0; j < group.getChildCount(); j++) {
                            group.getChildAt(j).clearAnimation();
                        }
                    }
                }
                listView.dragAdapter.removeItem(index);
                listView.dragAdapter.notifyDataSetChanged();
                // Called after the refresh so the list leaves its reorder state with the new data.
                listView.finishReorder();
            }
        });
    }
}
