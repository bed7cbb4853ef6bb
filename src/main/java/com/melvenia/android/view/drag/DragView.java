/*
 * Shows a snapshot of the dragged view, added to the drag layer at construction and placed with
 * the finger offset subtracted from the touch point. animateTo slides it from its current spot to
 * a target cell and then removes it from the layer.
 */
package com.melvenia.android.view.drag;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 拖动中的图像：被拖动视图的快照，放在DragLayer上随手指移动；放下后移回目标格子再移除
 */
public class DragView extends ImageView {

    private final DragLayer layer;
    private final int offsetX;
    private final int offsetY;
    private final int dragWidth;
    private final int dragHeight;
    private final DragLayer.LayoutParams params = new DragLayer.LayoutParams();

    public DragView(DragLayer layer, Bitmap bitmap, int offsetX, int offsetY, int width, int height) {
        super(layer.getContext());
        this.layer = layer;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.dragWidth = width;
        this.dragHeight = height;
        setImageBitmap(bitmap);
        params.width = width;
        params.height = height;
        params.placed = true;
        // The view adds itself to the layer, so creating it is enough to show it.
        layer.addView(this, params);
    }

    /**
     * 手指按下的位置：图像放在手指减去手指在图像中的位置处
     */
    public void setTouchOffset(int x, int y) {
        move(x, y);
    }

    public void move(int x, int y) {
        // Places the image so the finger stays at the same point on it, e.g. touch x 300 with
        // offset 40 gives a left edge of 260.
        params.posX = x - offsetX;
        params.posY = y - offsetY;
        requestLayout();
    }

    public int getDragWidth() {
        return dragWidth;
    }

    public int getDragHeight() {
        return dragHeight;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * 移到rect处，结束后从布局中移除并运行onEnd
     */
    public void animateTo(Rect rect, final Runnable onEnd) {
        // The deltas run from the current placed position to the target corner, e.g. from posX 260
        // to rect.left 120 moves by -140.
        TranslateAnimation animation = new TranslateAnimation(0, rect.left - params.posX, 0, rect.top - params.posY);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted to the layer so the view is removed and onEnd runs outside the animation
                // callback.
                layer.post(new Runnable() {
                    @Override
                    public void run() {
                        // The animation is cleared before removal so the view does not keep its
                        // translated state.
                        clearAnimation();
                        layer.removeView(DragView.this);
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }
}
