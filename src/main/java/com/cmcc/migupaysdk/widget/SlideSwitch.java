/*
 * Draws a two-state switch as a rounded track with a white circular thumb. When open, the track is
 * filled with the theme colour and the thumb sits at the right end. When closed, the track uses a
 * fixed off colour and the thumb sits at the left end. State comes from the XML attribute or
 * setSwitchState, and the colour from setThemeColor; both setters redraw, and the view handles no
 * touches of its own.
 */
package com.cmcc.migupaysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关。开关状态由 setSwitchState 设置（其参数为 true 时开关关闭）；触摸由使用者通过 setOnTouchListener 处理。
 */
public class SlideSwitch extends View {

	private static final int DEFAULT_THEME_COLOR = Color.parseColor("#ff3f9e00");
	private static final int OFF_COLOR = Color.parseColor("#ffdddddd");

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/**
	 * Stored as "open", the inverse of the closed flag that setSwitchState and getSwitchState use.
	 */
	private boolean isOpen;
	private int themeColor = DEFAULT_THEME_COLOR;

	public SlideSwitch(Context context) {
		super(context);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			// The attribute is read with no namespace and defaults to false, so a switch without
			// it starts closed.
			isOpen = attrs.getAttributeBooleanValue(null, "isOpen", false);
		}
	}

	/**
	 * 设置开关状态并重绘：true 为关闭，false 为开启（SetNoPasswordPayActivity 传入 !noPasswordEnabled）
	 */
	public void setSwitchState(boolean isClosed) {
		this.isOpen = !isClosed;
		invalidate();
	}

	public boolean getSwitchState() {
		// Inverted again so the getter mirrors setSwitchState: true means closed.
		return !isOpen;
	}

	public void setThemeColor(int themeColor) {
		this.themeColor = themeColor;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Prefers 50x30 dp, e.g. 100x60 px at density 2, but resolveSize lets an exact spec, or an
		// at-most spec smaller than that, override the preference.
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Half the height makes both ends of the track full semicircles and is also the thumb
		// centre's distance from either end.
		float radius = height / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(isOpen ? themeColor : OFF_COLOR);
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		// The thumb radius is the track radius minus a tenth of the height; e.g. height 60 gives
		// radius 30 and thumb radius 24, leaving a 6 px ring of track colour around the thumb.
		float inset = height / 10f;
		float thumbCenterX = isOpen ? width - radius : radius;
		canvas.drawCircle(thumbCenterX, radius, radius - inset, paint);
	}
}
