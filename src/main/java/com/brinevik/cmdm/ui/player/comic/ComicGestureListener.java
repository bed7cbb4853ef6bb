/*
 * Forwards gestures from a GestureDetector to whichever of the two comic views is showing:
 * cartoonView when it is visible, otherwise rollPaperView. Fling is the exception: it reaches only
 * rollPaperView, and only when that view is visible. Whatever the views do, each handler returns
 * the base SimpleOnGestureListener result.
 */
package com.brinevik.cmdm.ui.player.comic;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;

/**
 * 这是一个漫画播放器手势监听器
 *
 */
public class ComicGestureListener extends GestureDetector.SimpleOnGestureListener {
    private CartoonView cartoonView;
    private RollPaperView rollPaperView;

    public ComicGestureListener(CartoonView cartoonView, RollPaperView rollPaperView) {
        this.cartoonView = cartoonView;
        this.rollPaperView = rollPaperView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (cartoonView.getVisibility() == View.VISIBLE) {
            cartoonView.onDown(e);
        } else {
            rollPaperView.onDown(e);
        }
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        if (rollPaperView.getVisibility() == View.VISIBLE) {
            rollPaperView.onFling(e1, e2, velocityX, velocityY);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // A double tap delivers its down, move and up events here; filtering on ACTION_DOWN
        // forwards each double tap once.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (cartoonView.getVisibility() == View.VISIBLE) {
                cartoonView.onDoubleTapEvent(e);
            } else {
                rollPaperView.onDoubleTapEvent(e);
            }
        }
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        if (cartoonView.getVisibility() == View.VISIBLE) {
            cartoonView.onScroll(e1, e2, distanceX, distanceY);
        } else {
            // The roll view is called only when at least one of the two events is non-null.
            if (e1 != null || e2 != null) {
                rollPaperView.onScroll(e1, e2, distanceX, distanceY);
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (cartoonView.getVisibility() == View.VISIBLE) {
            cartoonView.onSingleTapConfirmed(e);
        } else {
            rollPaperView.onSingleTapConfirmed(e);
        }
        return super.onSingleTapConfirmed(e);
    }

}
