/*
 * Image view that checks its drawable just before each draw. If the drawable is a bitmap that has
 * been recycled, it swaps in an externally set default drawable.
 */
package com.lansaNia.qbook.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomerImageView extends ImageView {

	private Drawable defaultDrawable;

	public CustomerImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public CustomerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDefaultDrawable(Drawable defaultDrawable) {
		this.defaultDrawable = defaultDrawable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap.isRecycled()) {
				// If no default was set, this sets a null drawable and the view draws nothing.
				setImageDrawable(defaultDrawable);
			}
		}
		super.onDraw(canvas);
	}
}
