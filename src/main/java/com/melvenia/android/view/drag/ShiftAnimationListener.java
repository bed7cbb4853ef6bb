/*
 * When a shifted grid item's animation ends, its animation is cleared in a runnable posted to the
 * grid, so the clearing runs after the end callback returns and the item stays at its laid-out
 * position.
 */
package com.melvenia.android.view.drag;

import android.view.View;
import android.view.animation.Animation;

/**
 * DragGridView中被挪动的项动画结束：去掉动画（数据刷新后项在新的位置）
 */
public class ShiftAnimationListener extends AnimationEndListener {

    private final DragGridView gridView;
    private final View view;

    public ShiftAnimationListener(DragGridView gridView, View view) {
        this.gridView = gridView;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        gridView.post(new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
            }
        });
    }
}
