/*
 * Draws progress as an arc inside a square of side min(width, height) at the top-left. An optional
 * rounded border is drawn first, and the integer percentage is centered in the square. Style
 * values are read by index from the CircleProgressBar attributes. setProgress redraws on the UI
 * thread, and setProgressNotInUiThread posts the redraw instead.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brinevik.android.R;

public class RectangleProgressBar extends View {
	private int maxProgress = 100;
	private int progress = 0;

	int strokeWidth;
	int strokeColor;
	int progressColor;
	int textColor;
	boolean showBorder;
	int textSize;

	RectF bounds;
	Paint paint;
	

	public RectangleProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressBar, defStyle, 0);
		// Defaults are in pixels: an 8 px stroke and 14 px text.
		strokeWidth = a.getDimensionPixelSize(0, 8);
		strokeColor = a.getColor(4, 0xFFFFFFFF);
		progressColor = a.getColor(5, 0xFF0066FF);
		textColor = a.getColor(6, 0xFFFFFFFF);
		showBorder = a.getBoolean(3, true);
		textSize = a.getDimensionPixelSize(7, 14);
		
		maxProgress = a.getInt(1, 100);
		progress = a.getInt(2, 0);
		a.recycle();
		
		bounds = new RectF();
		paint = new Paint();
	}

	public RectangleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		int drawWidth = w;
		int drawHeight = h;
		if(w != h){
			// Example: a 200 x 100 view draws in a 100 x 100 square.
			drawHeight = drawWidth = Math.min(w, h);
		}
		
		paint.setAntiAlias(true);
		paint.setColor(strokeColor);
		canvas.drawColor(Color.TRANSPARENT);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		// Insets the bounds by half the stroke plus 1 so the stroke stays inside the square:
		// stroke 8 on side 100 gives 5..95.
		bounds.left = strokeWidth/2+1;
		bounds.top = strokeWidth/2+1;
		bounds.right = drawHeight-strokeWidth/2-1;
		bounds.bottom = drawWidth-strokeWidth/2-1;
		if (showBorder) {
			canvas.drawRoundRect(bounds, 5, 5,  paint);
		}
		paint.setColor(progressColor);
		Path path = new Path();
		// The sweep starts at -90 degrees, the top, and runs clockwise: 25 of 100 gives 90
		// degrees.
		canvas.drawArc(bounds, -90, 360* ((float)progress/(float)maxProgress), false, paint);
		
		paint.setStrokeWidth(1);
		// 画进度百分比
		String text = (int) (100f * progress / maxProgress) + "%";
		// Text height is a quarter of the square side, and the baseline sits half that below the
		// center.
		int textHeight = drawHeight/4;
		paint.setTextSize(textHeight);
		int textWidth = (int) paint.measureText(text, 0, text.length());
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
        canvas.drawText(text, drawHeight/2-textWidth/2, drawHeight/2+textHeight/2, paint);  
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	/**
	 * Takes effect on the next draw, since no invalidate is issued here.
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	/**
	 * 设置进度并刷新界面，需在UI线程调用；非UI线程请使用setProgressNotInUiThread()
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		// Posts the redraw to the UI thread's queue, so it can be called from other threads.
		this.postInvalidate();
	}
}
