package com.brinevik.framwork.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that stretches its drawable (FIT_XY) and derives one side from the other to keep the
 * drawable's aspect ratio.
 */
public class SmartImageView extends ImageView {
	private void initScaleType() {
		super.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScaleType();
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScaleType();
	}

	public SmartImageView(Context context) {
		super(context);
		initScaleType();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a drawable, or with one of no size of its own (a colour or a shape), the specs
		// pass through unchanged.
		if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0
				&& getDrawable().getIntrinsicHeight() > 0) {
			Drawable drawable = getDrawable();

			int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
			int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
			int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
			int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

			// An exact height takes priority over an exact width. Example: height 100, no padding,
			// drawable 200x50 gives width 400.
			if (MeasureSpec.EXACTLY == hSpecMode) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec((hSpecSize
						- this.getPaddingTop() - this.getPaddingBottom())
						* drawable.getIntrinsicWidth()
						/ drawable.getIntrinsicHeight()
						+ this.getPaddingLeft() + this.getPaddingRight(),
						MeasureSpec.EXACTLY);
			} else if (MeasureSpec.EXACTLY == wSpecMode) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec((wSpecSize
						- this.getPaddingLeft() - this.getPaddingRight())
						* drawable.getIntrinsicHeight()
						/ drawable.getIntrinsicWidth()
						+ this.getPaddingTop() + this.getPaddingBottom(),
						MeasureSpec.EXACTLY);
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
