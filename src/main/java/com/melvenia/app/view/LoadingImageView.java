/*
 * Runs any frame animation set as the image or as the background only while this view is visible
 * and its window has focus. The visibility and window-focus callbacks both re-check these two
 * conditions to start or stop it.
 */
package com.melvenia.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LoadingImageView extends ImageView {
    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(Context context) {
        super(context);
    }

    /**
     * 根据可见性和窗口焦点启动或停止帧动画
     */
    private void updateAnimation() {
        // Both conditions must hold, so a view that is visible in a window without focus stops
        // animating.
        boolean visible = getVisibility() == VISIBLE && hasWindowFocus();
        applyAnimationState(getDrawable(), visible);
        applyAnimationState(getBackground(), visible);
    }

    /**
     * Null drawables and drawables that are not AnimationDrawable are ignored, so a plain image or
     * an absent background needs no special case.
     */
    private void applyAnimationState(Drawable drawable, boolean visible) {
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            if (visible) {
                animation.start();
            } else {
                animation.stop();
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateAnimation();
    }

}
