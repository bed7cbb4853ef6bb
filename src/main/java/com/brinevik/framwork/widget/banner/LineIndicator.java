/*
 * Draws a slider bar one item wide that moves with the banner scroll and wraps past the right
 * edge. The pager supplies the real item count and a scroll fraction from 0 to 1. The slider width
 * is the measured width divided by that count, and it is recomputed at measure time because
 * setTotalItems may run before layout gives the view a width. setScrollPosition updates both
 * rectangles, and onDraw paints them.
 */
package com.brinevik.framwork.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LineIndicator extends View implements BannerIndicator {

    private int totalItems;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF sliderRect = new RectF();

    private final RectF overflowRect = new RectF();

    private int sliderColor;

    private int itemWidth;

    public LineIndicator(Context context) {
        super(context);
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The color is applied at measure time, so setSliderColor takes effect at the next measure
        // pass.
        paint.setColor(sliderColor);
        if (totalItems > 0) {
            // A 1000 px wide view with 5 items gives a 200 px slider.
            itemWidth = getMeasuredWidth() / totalItems;
        }
    }

    @Override
    public void setScrollPosition(float scrollPosition) {
        // On a 1000 px view with 5 items, a scroll of 0.4 gives left 400 and right 600, with no
        // overflow.
        float leftPosition = getMeasuredWidth() * scrollPosition;
        float rightPosition = leftPosition + itemWidth;

        sliderRect
                .set(leftPosition, 0, leftPosition + itemWidth, getMeasuredHeight());

        // The part of the slider past the right edge is drawn again from the left, so the last
        // page wraps. Width 1000 with 5 items and scroll 0.9 gives left 900 and right 1100, so 100
        // px are drawn at the left. The view's own width is used, since getRight() is in parent
        // coordinates.
        float overflowPos = rightPosition - getMeasuredWidth();
        if (overflowPos > 0) {
            overflowRect.set(0, 0, overflowPos, getMeasuredHeight());
        } else {
            overflowRect.setEmpty();
        }
        postInvalidate();
    }

    /**
     * Position comes only from setScrollPosition, so page selection needs no work here.
     */
    @Override
    public void setCurrentPage(int index) {

    }

    @Override
    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
        // With no items, the slider width is the full view, but onDraw then skips the slider.
        if (this.totalItems > 0) {
            this.itemWidth = getMeasuredWidth() / this.totalItems;
        } else {
            this.itemWidth = getMeasuredWidth();
        }

    }

    public void setSliderColor(int color) {
        this.sliderColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (totalItems > 0) {
            canvas.drawRect(sliderRect, paint);
        }
        // Drawn even with zero items. It stays empty unless a scroll has pushed the slider past
        // the right edge.
        canvas.drawRect(overflowRect, paint);
    }

}
