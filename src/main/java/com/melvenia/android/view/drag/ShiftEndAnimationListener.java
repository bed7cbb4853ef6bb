/*
 * When a shift animation ends during a grid drag, a posted runnable clears that view's animation,
 * and only the newest shift ends the animating state and refreshes the adapter data.
 */
package com.melvenia.android.view.drag;

import android.view.View;
import android.view.animation.Animation;

/**
 * DragGridView拖动中挪动项的动画结束：去掉动画，刷新数据；是最近一次挪动的动画时允许下一次挪动
 */
public class ShiftEndAnimationListener extends AnimationEndListener {

    private final DragGridView gridView;
    private final View view;
    private final long animationStart;

    public ShiftEndAnimationListener(DragGridView gridView, View view, long animationStart) {
        this.gridView = gridView;
        this.view = view;
        this.animationStart = animationStart;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        gridView.post(new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
                // lastChangeTime matches animationStart only for the listener of the most recent
                // shift, so older listeners just clear their view; the refresh happens once, and
                // the animating check keeps it from repeating.
                if (gridView.lastChangeTime == animationStart && gridView.animating) {
                    gridView.animating = false;
                    if (gridView.dragAdapter != null) {
                        gridView.dragAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
