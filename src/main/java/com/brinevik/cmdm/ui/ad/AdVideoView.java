/*
 * Video view that takes exactly the size its parent offers and ignores the video's aspect ratio,
 * so the picture is stretched to fill that area.
 */
package com.brinevik.cmdm.ui.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AdVideoView extends VideoView {



    public AdVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoView(Context context) {
        super(context);
    }

    /**
     * Uses the spec sizes as given instead of calling VideoView's own sizing; under an unspecified
     * spec that size can be 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
