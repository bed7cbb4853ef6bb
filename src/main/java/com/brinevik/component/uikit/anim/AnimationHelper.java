/*
 * Slides a view vertically by its own height to show or hide it. The type constant decides the
 * direction and whether the view ends up shown. A view being shown is made VISIBLE before the
 * animation starts. A view being hidden is set to GONE only when the slide ends, so it stays on
 * screen while it moves out.
 */
package com.brinevik.component.uikit.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 菜单栏的显示/隐藏动画:
 * TOP_IN(10) 从上方滑入, TOP_OUT(11) 向上方滑出, BOTTOM_IN(19) 从下方滑入, BOTTOM_OUT(20) 向下方滑出.
 * 滑入前设为VISIBLE, 滑出结束后设为GONE.
 */
public class AnimationHelper {

    public static final int TOP_IN = 10;
    public static final int TOP_OUT = 11;
    public static final int BOTTOM_IN = 19;
    public static final int BOTTOM_OUT = 20;

    /**
     * Duration in milliseconds for every slide.
     */
    private static final long DURATION = 250L;

    private AnimationHelper() {
    }

    public static void startAnimation(Context context, final View view, int type) {
        final boolean show;
        Animation animation;
        switch (type) {
            case TOP_IN:
                show = true;
                // Starts one full own height above its laid-out place and ends at its place; for
                // example, a 100px bar starts at -100px and ends at 0.
                animation = relative(-1f, 0f);
                break;
            case TOP_OUT:
                show = false;
                animation = relative(0f, -1f);
                break;
            case BOTTOM_IN:
                show = true;
                animation = relative(1f, 0f);
                break;
            case BOTTOM_OUT:
                show = false;
                animation = relative(0f, 1f);
                break;
            default:
                // Any other type value returns without touching the view.
                return;
        }
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // show is captured from the chosen case; only hiding animations change visibility
                // at the end.
                if (!show) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Any running animation is stopped before the new one starts, so quick show/hide toggles
        // do not overlap.
        view.clearAnimation();
        if (show) {
            // Must happen before startAnimation; a GONE view would not draw the slide-in.
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(animation);
    }

    /**
     * 以自身高度为单位的竖直平移
     */
    private static Animation relative(float fromY, float toY) {
        // The x offsets are both zero, so only the vertical position moves, in fractions of the
        // view's own height.
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }
}
