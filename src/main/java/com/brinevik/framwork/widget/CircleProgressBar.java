/*
 * Draws a circular progress ring: a full track circle, then an arc from the top, clockwise, sized
 * by progress/maxProgress, and optionally the progress value followed by a percent sign in the
 * middle. Colors, sizes and values come from XML attributes with defaults. setProgress redraws on
 * the UI thread, while setProgressNotInUiThread posts the redraw so it can be called from other
 * threads; the other setters only change fields and wait for the next redraw.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brinevik.android.R;

/**
 * Circle ProgressBar
 *
 */
public class CircleProgressBar extends View {
  private int maxProgress = 100;
  private int progress = 0;
  int trackColor;
  int progressColor;
  int strokeWidth;
  boolean showText;
  int textColor;
  int textSize;
  Paint paint;
  RectF arcRect;

  public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyle, 0);
    // The defaults 4 and 14 are raw pixels, since getDimensionPixelSize returns the default
    // unchanged.
    strokeWidth = a.getDimensionPixelSize(0, 4);
    trackColor = a.getColor(4, 0xffffffff);
    progressColor = a.getColor(5, 0xff0066ff);
    textColor = a.getColor(6, 0xffffffff);
    showText = a.getBoolean(3, true);
    textSize = a.getDimensionPixelSize(7, 14);
    maxProgress = a.getInt(1, 100);
    progress = a.getInt(2, 0);
    a.recycle();
    arcRect = new RectF();
    paint = new Paint();
  }

  public CircleProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setProgressColor(int color) {
    progressColor = color;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int progress = this.progress;
    int width = getWidth();
    int height = getHeight();
    // The smaller side is used for both, so in a 200x120 view the ring is drawn in the 120x120
    // square at the top left.
    if (width != height) {
      width = height = Math.min(width, height);
    }

    paint.setAntiAlias(true);
    paint.setColor(trackColor);
    canvas.drawColor(Color.TRANSPARENT);
    paint.setStrokeWidth(strokeWidth);
    paint.setStyle(Paint.Style.STROKE);
    // The arc is inset by half the stroke because the stroke is centered on the path; with stroke
    // 4 and side 100 the rectangle spans 2..98.
    arcRect.left = strokeWidth / 2.0f;
    arcRect.top = strokeWidth / 2.0f;
    arcRect.right = width - strokeWidth / 2.0f;
    arcRect.bottom = height - strokeWidth / 2.0f;

    canvas.drawArc(arcRect, -90, 360, false, paint);

    // The float cast avoids integer division; progress 25 of 100 gives a 90 degree sweep.
    float per = progress / (float) maxProgress * 360.0f;
    if (progress > 0) {
      paint.setColor(Color.WHITE);
      // A white arc, 3 degrees wider at each end, is drawn under the progress arc so its ends show
      // a white edge.
      canvas.drawArc(arcRect, -90 - 3, per + 6, false, paint);
    }
    paint.setColor(progressColor);
    canvas.drawArc(arcRect, -90, per, false, paint);
    if (showText) {
      paint.setStrokeWidth(1);
      // The raw progress value is shown, not a share of maxProgress: 50 out of 200 displays "50%".
      String string = "" + progress;
      string = string + "%";
      // With side 120 the text size is 30 and the baseline sits at 75, roughly centering the text
      // vertically.
      int size = height / 4;
      paint.setTextSize(size);
      int fontWidth = (int) paint.measureText(string, 0, string.length());
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(textColor);
      canvas.drawText(string, (width / 2 - fontWidth / 2), height / 2 + size / 2, paint);
    }
  }

  public int getMaxProgress() {
    return maxProgress;
  }

  public void setMaxProgress(int maxProgress) {
    this.maxProgress = maxProgress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
    invalidate();
  }

  public void setProgressNotInUiThread(int progress) {
    this.progress = progress;
    // postInvalidate schedules the redraw on the UI thread.
    postInvalidate();
  }
}
