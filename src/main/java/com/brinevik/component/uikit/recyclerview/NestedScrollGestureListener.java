/*
 * Gesture callbacks that switch a RecyclerView parent's touch interception on and off. Every
 * touch-down blocks the parent, and each scroll step decides again by which axis moved further.
 * Both callbacks return false, so the gesture detector treats the events as not consumed.
 */
package com.brinevik.component.uikit.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 嵌在竖直列表中的横向RecyclerView用: 横向滑动时不让父View拦截触摸, 竖向滑动时交还父View
 */
public class NestedScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final RecyclerView recyclerView;

    public NestedScrollGestureListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        requestDisallowIntercept(true);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Ties count as horizontal: dx 5 with dy 5 keeps the parent blocked, while dx 2 with dy 6
        // releases it.
        requestDisallowIntercept(Math.abs(distanceX) >= Math.abs(distanceY));
        return false;
    }

    private void requestDisallowIntercept(boolean disallow) {
        ViewParent parent = recyclerView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
