/*
 * Glide target that sets the loaded drawable as the view's background rather than an image source;
 * the animation argument is ignored and errors are only printed.
 */
package com.brinevik.core.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

public class BackgroundViewTarget extends ViewTarget<View, Drawable> {

    public BackgroundViewTarget(View view) {
        super(view);
    }

    @Override
    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
        try {
            view.setBackgroundDrawable(resource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
