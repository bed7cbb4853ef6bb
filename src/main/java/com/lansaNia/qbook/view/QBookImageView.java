/*
 * Placeholder image view that picks a cached copy of one default drawable by the smaller side of
 * the given layout params, then takes those params as its own.
 */
package com.lansaNia.qbook.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinevik.android.R;

/**
 * 夹读的占位图片显示view
 * 根据布局尺寸选择合适大小的默认图片
 */
public class QBookImageView extends ImageView {

	/**
	 * Each bitmap is decoded or scaled once per view and reused on later calls.
	 */
	private Bitmap smallBitmap = null;
	private Bitmap defaultBitmap = null;
	private Bitmap largeBitmap = null;
	public QBookImageView(Context context) {
		super(context);
	}

	public QBookImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public QBookImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 根据传入的layoutParams，设置默认的图片
	 * @param layoutParams
	 */
	public void setDefaultDrawableByLayoutParams(ViewGroup.LayoutParams layoutParams){
		int width = layoutParams.width;
		int height = layoutParams.height;
		// Uses the smaller side. Example: 180 by 250 gives 180, so the 150 by 150 copy is used;
		// 250 gives the unscaled default; 320 gives the 300 by 300 copy. MATCH_PARENT and
		// WRAP_CONTENT are negative, so they also pick the small copy.
		width = width < height ? width : height;
		if(defaultBitmap == null)
			defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_bg_200);
		if(width <= 200){
			if(smallBitmap == null)
				smallBitmap = scaleBitmap(defaultBitmap, 150, 150);
			this.setImageBitmap(smallBitmap);
		}else if(width > 200 && width <= 300){
			this.setImageBitmap(defaultBitmap);
		}else if(width > 300){
			if(largeBitmap == null)
				largeBitmap = scaleBitmap(defaultBitmap, 300, 300);
			this.setImageBitmap(largeBitmap);
		}
		this.setLayoutParams(layoutParams);
	}
	
	/**
	 * Returns the source itself when it is already the requested size; otherwise returns a
	 * filtered copy scaled separately on each axis.
	 */
	private Bitmap scaleBitmap(Bitmap source, int width, int height){
		if(source.getWidth() == width && source.getHeight() == height)
			return source;
		int dWidth = source.getWidth();
		int dHeight = source.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float)width / (float)dWidth, (float)height / (float)dHeight);
		return Bitmap.createBitmap(source, 0, 0, dWidth, dHeight, matrix, true);
	}
}
