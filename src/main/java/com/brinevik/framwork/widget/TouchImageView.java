/*
 * Adds to the zoomable image view a check of whether the displayed image still extends past the
 * left or right edge, plus a reset to minimum scale without animation.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * 可双指缩放、拖动的图片（PhotoView）。放大后图片超出边框的一侧还能拖动时，外层的翻页控件不翻页。
 */
public class TouchImageView extends PhotoView {

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 图片能否沿该方向水平拖动：direction小于0为向左（左侧还有超出边框的部分），大于0为向右
	 */
	public boolean canPanHorizontally(int direction) {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return false;
		}
		if (direction < 0) {
			// The half-pixel tolerance keeps rounding from reporting an edge that sits flush.
			return rect.left < -0.5f;
		}
		return rect.right > getWidth() + 0.5f;
	}

	/** 恢复原始大小 */
	public void reset() {
		setScale(getMinimumScale(), false);
	}
}
