/*
 * Detects the soft keyboard opening and closing from how much of the root view lies outside the
 * window's visible frame, and notifies listeners only when the open flag flips. The constructor
 * registers the helper for global layout callbacks, each layout recomputes the covered height, and
 * release drops the listeners and the registration.
 */
package com.brinevik.core.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听软键盘的弹出和收起：根据根布局可见区域的高度变化判断
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    private int lastSoftKeyboardHeightInPx;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this(activityRootView, false);
    }

    /**
     * The second argument seeds the flag, so starting with true makes the first event a close
     * rather than an open; with a null root view nothing is registered and no events arrive.
     */
    public SoftKeyboardStateHelper(View activityRootView, boolean isSoftKeyboardOpened) {
        this.activityRootView = activityRootView;
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
        if (activityRootView != null) {
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * The keyboard counts as open when more than a quarter of the root view's height is covered.
     */
    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        int rootHeight = activityRootView.getRootView().getHeight();
        // Covered height is the root height minus the visible frame height; e.g. a 1920 px root
        // with a visible frame from 60 to 1160 gives 1920 - 1100 = 820, above the 480 px quarter,
        // so the keyboard counts as open with height 820, while a difference exactly equal to the
        // quarter changes nothing.
        final int heightDiff = rootHeight - (r.bottom - r.top);
        if (!isSoftKeyboardOpened && heightDiff > rootHeight / 4) {
            isSoftKeyboardOpened = true;
            notifyOnSoftKeyboardOpened(heightDiff);
        } else if (isSoftKeyboardOpened && heightDiff < rootHeight / 4) {
            isSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        }
    }

    public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened) {
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
    }

    public boolean isSoftKeyboardOpened() {
        return isSoftKeyboardOpened;
    }

    /**
     * 最近一次弹出时的键盘高度（像素）
     */
    public int getLastSoftKeyboardHeightInPx() {
        // Stays 0 until the first open and is not reset on close.
        return lastSoftKeyboardHeightInPx;
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * 停止监听
     */
    @SuppressWarnings("deprecation")
    public void release() {
        listeners.clear();
        if (activityRootView != null) {
            activityRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
        this.lastSoftKeyboardHeightInPx = keyboardHeightInPx;
        // Iterates a copy so a listener can add or remove listeners inside its callback; the
        // height is stored first so listeners can already read it through the getter.
        for (SoftKeyboardStateListener listener : new LinkedList<SoftKeyboardStateListener>(listeners)) {
            listener.onSoftKeyboardOpened(keyboardHeightInPx);
        }
    }

    private void notifyOnSoftKeyboardClosed() {
        for (SoftKeyboardStateListener listener : new LinkedList<SoftKeyboardStateListener>(listeners)) {
            listener.onSoftKeyboardClosed();
        }
    }
}
