/*
 * Lets listeners implement only onAnimationEnd, with the start and repeat callbacks doing nothing.
 */
package com.melvenia.android.view.drag;

import android.view.animation.Animation;

/**
 * 只关心动画结束的监听
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
