/*
 * Finishes a grid removal once the scale-down animation ends.
 */
package com.melvenia.android.view.drag;

import android.view.animation.Animation;

/**
 * DragGridView中点击的项缩小消失后：从数据中去掉该项并刷新
 */
public class ItemClickAnimationListener extends AnimationEndListener {

    private final DragGridView gridView;
    private final int position;

    public ItemClickAnimationListener(DragGridView gridView, int position) {
        this.gridView = gridView;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted so the data change runs after the animation callback returns.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < gridView.getChildCount(); i++) {
                    // Animations on visible cells are cleared so recycled cells do not keep the
                    // shrunk state.
                    gridView.getChildAt(i).clearAnimation();
                }
                if (gridView.dragAdapter != null) {
                    // The data is removed before notifying, so the refreshed grid no longer shows
                    // the item.
                    gridView.dragAdapter.removeItem(position);
                    gridView.dragAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
