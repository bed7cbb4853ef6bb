/*
 * Implements all three animation callbacks as empty methods, so a subclass overrides only the ones
 * it needs.
 */
package com.brinevik.framwork.widget;

import android.view.animation.Animation;

/**
 * 动画监听的空实现，只需重写关心的回调
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
