/*
 * An ImageView that clips its drawing to the largest circle that fits inside its padded content
 * area. The circle path is rebuilt on every size change and applied around the normal ImageView
 * drawing.
 */
package com.brinevik.component.uikit.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形ImageView: 把内容裁剪为控件内切圆, 其余与ImageView相同
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The radius is half the smaller content dimension. A 200x120 view with 10 px padding on
        // each side has 180x100 of content, giving radius 50 centered at (100, 60).
        float radius = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        // When padding exceeds the size, the radius would be negative, so it is clamped to 0.
        clipPath.addCircle(centerX, centerY, Math.max(radius, 0), Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first size change the path is empty, so the image is drawn without clipping.
        if (clipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // save and restoreToCount limit the clip to the image itself, so anything the view draws
        // after onDraw is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
