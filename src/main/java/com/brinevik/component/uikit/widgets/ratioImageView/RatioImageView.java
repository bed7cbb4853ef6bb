/*
 * An ImageView that sizes one side from the other using a width-to-height ratio, worked out in
 * onMeasure from the parent's measure specs and the mode and ratio set through setRatioAndMode.
 * When a side is derived, both sides are passed on to the ImageView measurement as exact sizes.
 * Otherwise the original specs go through unchanged. Changing the mode or ratio asks for a new
 * layout pass.
 */
package com.brinevik.component.uikit.widgets.ratioImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽高比(宽/高)决定一边尺寸的ImageView.
 * mode 0: 宽确定高不定时由宽算高, 高确定宽不定时由高算宽; 1: 总是由高算宽; 2: 总是由宽算高
 */
public class RatioImageView extends ImageView {

    public static final int MODE_AUTO = 0;
    public static final int MODE_WIDTH_FROM_HEIGHT = 1;
    public static final int MODE_HEIGHT_FROM_WIDTH = 2;

    /**
     * Width divided by height, defaulting to 1 (square); setRatioAndMode replaces zero or negative
     * values with 1, so the division in onMeasure never divides by zero.
     */
    private float aspectRatio = 1f;
    private int ratioMode = MODE_AUTO;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Mode should be one of the MODE_ constants; any other value matches neither branch in
     * onMeasure, so the view then measures like a plain ImageView.
     */
    public void setRatioAndMode(int mode, float ratio) {
        this.ratioMode = mode;
        this.aspectRatio = ratio > 0 ? ratio : 1f;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // In auto mode the derived side is the one the parent does not fix: an exact height of 200
        // with a non-exact width and ratio 1.5 gives width 300.
        boolean widthFromHeight = ratioMode == MODE_WIDTH_FROM_HEIGHT
                || (ratioMode == MODE_AUTO && heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY);
        boolean heightFromWidth = ratioMode == MODE_HEIGHT_FROM_WIDTH
                || (ratioMode == MODE_AUTO && widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY);
        if (widthFromHeight) {
            widthSize = (int) (heightSize * aspectRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        } else if (heightFromWidth) {
            // The cast truncates toward zero: width 300 with ratio 1.6 gives 187.5, measured as
            // 187.
            heightSize = (int) (widthSize / aspectRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        } else {
            // Reached in auto mode when both sides or neither side is EXACTLY.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
