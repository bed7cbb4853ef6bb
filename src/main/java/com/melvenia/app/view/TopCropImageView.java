/*
 * An image view that scales its drawable so its width fills the view, anchored at the top-left, so
 * any extra height is cut off at the bottom. The scale is computed when a drawable is set and
 * again whenever the frame changes.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 专用裁减ImageView
 */
public class TopCropImageView extends CustomerImageView {

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageResource(int resId) {
        // Routed through setImageDrawable so resource images get the same scaling.
        Drawable drawable = getResources().getDrawable(resId);
        setImageDrawable(drawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // 计算缩放比例，使其宽度等于控件宽度(带裁剪)
        if (drawable != null) {
            Matrix m = getImageMatrix();
            // Example: a 1080 px wide view and a 540 px drawable give scale 2, so a 960 px tall
            // image draws 1920 px tall and is cut at the view's bottom. Before layout, getWidth()
            // is 0, which gives scale 0 until setFrame recomputes it.
            float scale = getWidth() / (float) drawable.getIntrinsicWidth();
            m.setScale(scale, scale, 0f, 0f);
            super.setImageMatrix(m);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The scale is recomputed only when the frame actually changed, using the new width.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                Matrix m = getImageMatrix();
                float scale = getWidth() / (float) drawable.getIntrinsicWidth();
                m.setScale(scale, scale, 0, 0);
                super.setImageMatrix(m);
            }
        }
        return changed;
    }
    
}
