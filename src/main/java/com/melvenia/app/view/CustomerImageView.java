/*
 * ImageView that skips drawing while its bitmap drawable holds a recycled bitmap, and sets a
 * placeholder only when no image is present.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomerImageView extends ImageView {

	public CustomerImageView(Context context) {
		super(context);
	}

	public CustomerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 已回收的位图不绘制
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = this.getDrawable();
		// Drawing a recycled bitmap throws, so that frame is left blank; other drawable types draw
		// as usual.
		if(drawable != null && drawable instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable)drawable;
			Bitmap myBitmap = bd.getBitmap();
			if(!myBitmap.isRecycled()) {
				super.onDraw(canvas);
			}
		} else {
			super.onDraw(canvas);
		}
	}

	/**
	 * 图片加载出来之前显示的图（已有图片时不替换）
	 */
	public void setDefaultDrawable(Drawable drawable) {
		// The placeholder never replaces an image that is already set.
		if (getDrawable() == null) {
			setImageDrawable(drawable);
		}
	}

}
