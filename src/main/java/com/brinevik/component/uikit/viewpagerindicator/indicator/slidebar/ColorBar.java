/*
 * A solid-color rectangle drawn under the selected tab. It stores a color, a height and an
 * optional fixed width, and draw centers the rectangle on a given x with its bottom edge on a
 * given y.
 */
package com.brinevik.component.uikit.viewpagerindicator.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 选中tab下方的纯色滑块
 */
public class ColorBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int height;
    /** 0表示与tab同宽 */
    private int width;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
        paint.setColor(color);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 滑块宽度(像素), 超过tab宽度时取tab宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth(int tabWidth) {
        // A width of zero or less, or one wider than the tab, falls back to tabWidth: width 40
        // with tabWidth 100 gives 40, while width 120 gives 100.
        return width <= 0 || width > tabWidth ? tabWidth : width;
    }

    /**
     * 在以centerX为中心、bottom为底边的位置画出滑块
     */
    public void draw(Canvas canvas, float centerX, int bottom, int tabWidth) {
        // Example: an effective width of 40 at centerX 200 spans 180 to 220, and a height of 6 at
        // bottom 100 spans 94 to 100.
        float half = getWidth(tabWidth) / 2f;
        canvas.drawRect(centerX - half, bottom - height, centerX + half, bottom, paint);
    }
}
