package com.brinevik.core.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.f.a.c_2;
import com.bumptech.glide.f.b.k;

/**
 * Loads a drawable into a view's background instead of image content.
 */
public class BackgroundViewTarget extends k<View, Drawable> {

    public BackgroundViewTarget(View view) {
        super(view);
    }

    /**
     * glideAnimation is ignored, so the background is set directly.
     */
    @Override
    public void onResourceReady(Drawable resource, c_2<? super Drawable> glideAnimation) {
        try {
            view.setBackgroundDrawable(resource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
