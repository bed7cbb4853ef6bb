package com.brinevik.framwork.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.framwork.util.Logger;

/**
 * Derives one side from the other using aspectRatio (width / height, default 1). ratioMode 0 picks
 * the side automatically, 1 derives width from height, and 2 derives height from width. The
 * single-argument constructor uses ratio 1 and mode 0.
 */
public class RatioImageView extends ImageView {
	private float aspectRatio;
	private int ratioMode;

	public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RatioImageView, defStyleAttr, 0);
		aspectRatio = a.getFloat(0, 1.0F);
		ratioMode = a.getInt(1, 0);
		a.recycle();
	}

	public RatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatioImageView(Context context) {
		super(context);
		aspectRatio = 1.0F;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Integer.MIN_VALUE equals MeasureSpec.AT_MOST. Example: an exact height of 200 with ratio
		// 1.5 gives width 300. An unbounded height, as in a scrolling parent, is derived from the width.
		if ((ratioMode == 0 && Integer.MIN_VALUE == widthMode && MeasureSpec.EXACTLY == heightMode)
				|| ratioMode == 1) {
			widthSize = (int) (heightSize * aspectRatio);
			MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
		} else if ((ratioMode == 0 && ((Integer.MIN_VALUE == heightMode && MeasureSpec.EXACTLY == widthMode)
				|| MeasureSpec.UNSPECIFIED == heightMode)) || ratioMode == 2) {
			heightSize = (int) (widthSize / aspectRatio);
			MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
		}
		// The spec sizes are used directly, so the drawable's own size never affects the result.
		setMeasuredDimension(widthSize, heightSize);
		Logger.info("RatioImageView", "mw="+getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Logger.info("RatioImageView", "oldh="+oldh + ",newh="+h);
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
}
