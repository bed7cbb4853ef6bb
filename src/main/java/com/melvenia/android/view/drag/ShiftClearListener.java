/*
 * When a list item's shift animation ends, its animation is cleared in a runnable posted to the
 * list, so the clearing runs after the end callback returns and the item stays at its laid-out
 * position.
 */
package com.melvenia.android.view.drag;

import android.view.View;
import android.view.animation.Animation;

/**
 * DragListView中点击删除时后面的项挪一位的动画结束：去掉动画（数据刷新后项在新的位置）
 */
public class ShiftClearListener extends AnimationEndListener {

    private final DragListView listView;
    private final View view;

    public ShiftClearListener(DragListView listView, View view) {
        this.listView = listView;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
            }
        });
    }
}
