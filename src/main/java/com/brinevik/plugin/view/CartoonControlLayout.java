/*
 * Turns single-finger drags on this layout into up, down or horizontal gestures, plus taps, and
 * reports them to one GestureListener. A press stores the start point. While no mode is set, each
 * move tries to pick one from the travel since the press: horizontal if it is mostly sideways,
 * otherwise by the screen third under the finger (left gives MODE_UP, right gives MODE_DOWN,
 * middle gives none). Past 30 pixels the listener gets a Start call, then Move calls with each
 * step as a fraction of screen size, and release or cancel ends the gesture.
 */
package com.brinevik.plugin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinevik.framwork.util.NumberFormatter;

/**
 * 手势处理
 */
public class CartoonControlLayout extends RelativeLayout {

	public interface GestureListener {
		void onDownStart();
		void onDownMove(float progress);
		void onDownEnd();
		
		void onUpStart();
		void onUpMove(float progress);
		void onUpEnd();
		
		void onHorizontalStart();
		void onHorizontalMove(float progress);
		void onHorizontalEnd();
		
		void onTap(View v);
	}
	
	private static final int MODE_NONE = 0;
	private static final int MODE_UP = 1;
	private static final int MODE_DOWN = 2;
	private static final int MODE_HORIZONTAL = 3;

	/**
	 * Reset only by ACTION_DOWN, so the mode chosen for one drag holds until the next press.
	 */
	private int gestureMode = 0;
	private PointF lastPoint = new PointF();
	private PointF startPoint = new PointF();
	/**
	 * Set with the first Start call; it decides whether a release ends a gesture or counts as a
	 * tap.
	 */
	private boolean actionTriggered = false;

	private int screenWidth;
	private int screenHeight;
	private GestureListener listener;
	
	public CartoonControlLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initScreenSize();
	}

	public CartoonControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreenSize();
	}

	public CartoonControlLayout(Context context) {
		super(context);
		initScreenSize();
	}

	public void setListener(GestureListener listener) {
		this.listener = listener;
	}

	/* 初始化安卓屏幕尺寸，用来计算滑动百分比 */
	private void initScreenSize() {
		screenWidth = NumberFormatter.getScreenWidth(getContext());
		screenHeight = NumberFormatter.getScreenHeight(getContext());
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handled = handleDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			handled = handleMove(event);
			break;
		case MotionEvent.ACTION_UP:
			handled = handleUp(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel only ends a gesture that has started; a cancel before that reports no tap.
			if (actionTriggered) {
				handleUp(event);
			}
			handled = super.onTouchEvent(event);
			break;
		default:
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	private boolean handleDown(MotionEvent event) {
		gestureMode = MODE_NONE;
		startPoint.set(event.getRawX(), event.getRawY());
		lastPoint.set(event.getRawX(), event.getRawY());
		return true;
	}

	private boolean handleMove(MotionEvent event) {
		if (listener == null) {
			return true;
		}
		if (gestureMode == MODE_NONE) {
			gestureMode = detectGestureMode(event);
		}
		// Up is positive because screen y grows downward. Example: a move from y=500 to y=440
		// gives 60, which is over the 30-pixel threshold, and 60/1920 = 0.03125 on a
		// 1920-pixel-high screen.
		float xValue = event.getRawX() - lastPoint.x;
		float yValue = lastPoint.y - event.getRawY();
		boolean valid = false;
		if (Math.abs(xValue) > 30 || Math.abs(yValue) > 30) {
			valid = true;
		}
		float xPercent = xValue/screenWidth;
		float yPercent = yValue/screenHeight;
		switch (gestureMode) {
		case MODE_UP:
			if (valid && !actionTriggered) {
				actionTriggered = true;
				listener.onUpStart();
			}
			if (actionTriggered) {
				// lastPoint advances only after the start, so each Move value is the step since
				// the previous move, while the first one covers all travel from the press.
				lastPoint.set(event.getRawX(), event.getRawY());
				listener.onUpMove(yPercent);
			}
			break;
		case MODE_DOWN:
			if (valid && !actionTriggered) {
				actionTriggered = true;
				listener.onDownStart();
			}
			if (actionTriggered) {
				lastPoint.set(event.getRawX(), event.getRawY());
				listener.onDownMove(yPercent);
			}
			break;
		case MODE_HORIZONTAL:
			if (valid && !actionTriggered) {
				actionTriggered = true;
				listener.onHorizontalStart();
			}
			if (actionTriggered) {
				lastPoint.set(event.getRawX(), event.getRawY());
				listener.onHorizontalMove(xPercent);
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	/* 处理抬起事件 */
	private boolean handleUp(MotionEvent event) {
		if (listener == null) {
			actionTriggered = false;
			return true;
		}
		
		// A vertical drag in the middle third never gets a mode, so it also ends as a tap.
		if (!actionTriggered) {
			listener.onTap(this);
		} else {
			actionTriggered = false;
			switch (gestureMode) {
			case MODE_NONE:
				listener.onTap(this);
				break;
			case MODE_UP:
				listener.onUpEnd();
				break;
			case MODE_DOWN:
				listener.onDownEnd();
				break;
			case MODE_HORIZONTAL:
				listener.onHorizontalEnd();
				break;
			default:
				break;
			}
		}

		return true;
	}

	/* 探测手势行为的是哪种 */
	private int detectGestureMode(MotionEvent event) {
		int mode = MODE_NONE;
		float xValue = event.getRawX() - startPoint.x;
		float yValue = startPoint.y - event.getRawY();
		
		boolean valid = false;
		if (Math.abs(xValue) > 30 || Math.abs(yValue) > 30) {
			valid = true;
		}
		
		if (valid) {
			int axis = resolveAxis(xValue, yValue);
			if (axis == 0) {
				mode = MODE_HORIZONTAL;
			} else {
				int zone = getTouchZone(event);
				switch (zone) {
				case 0:
					mode = MODE_UP;
					break;
				case 2:
					mode = MODE_DOWN;
					break;
				default:
					break;
				}
			}
		}
		return mode;
	}
	
	/* 判断在竖直方向上滑动还是在水平方向上滑动，X为水平方向，Y为竖直方向 */
	private int resolveAxis(float xValue,float yValue) {
		// Equal travel on both axes counts as vertical.
		if (Math.abs(xValue) > Math.abs(yValue)) {
			return 0;
		}
		return 1;
	}
	
	/* 判断手势所处的区域，0为左部，1为中部，2为右部 */
	private int getTouchZone(MotionEvent event) {
		// Uses the finger's current position when the mode is chosen, not where the press began.
		// Example: on a 1080-wide screen, x below 360 is zone 0, 720 to 1079 is zone 2, and
		// anything else is zone 1.
		float downX = event.getRawX();
		if (downX >= 0 && downX < screenWidth/3) {
			return 0;
		} else if (downX >= screenWidth*2/3 && downX < screenWidth) {
			return 2;
		}
		return 1;
	}
}
