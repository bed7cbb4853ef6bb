/*
 * Turns touches on a playback area into brightness, volume and seek drags and into single or
 * double taps, all reported to a GestureListener. While enabled, dispatchTouchEvent consumes down,
 * move and up itself. Down records the touch point, the first move past a 30-pixel threshold fixes
 * a mode from where the finger is and which way it went, and later moves report the movement since
 * the previous event as a fraction of the view size. Up either closes the drag with the matching
 * end callback or counts a tap that a delayed runnable resolves. setScreenSize must be called
 * before gestures, since the view size divides every offset.
 */
package com.brinevik.cmdm.ui.detail.cartoon;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinevik.core.utils.ScreenUtils;

public class CartoonControlLayout extends RelativeLayout {

    private static final int X_AXIS = 0;
    private static final int Y_AXIS = 1;
    private static final int LEFT_AREA = 0;
    private static final int CENTER_AREA = 1;
    private static final int RIGHT_AREA = 2;
    private static final int MODE_NONE = 0;
    private static final int MODE_BRIGHTNESS = 1;
    private static final int MODE_VOLUME = 2;
    private static final int MODE_PROGRESS = 3;
    private static final int MOVE_THRESHOLD = 30;

    /**
     * Static, so every instance shares them and each constructor overwrites the values read by the
     * one before.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    private GestureListener listener;
    private int gestureMode = MODE_NONE;
    private int viewWidth;
    private int viewHeight;
    /**
     * downPoint moves along with each reported drag step, while startPoint stays at the touch-down
     * point and is used to choose the mode.
     */
    private PointF downPoint = new PointF();
    private PointF startPoint = new PointF();
    private boolean isDragging = false;
    /**
     * Starts false, so the layout passes every touch on to its children until setIsCanUse(true).
     */
    private boolean touchEnabled = false;

    public CartoonControlLayout(Context context) {
        super(context);
        readScreenSize();
    }

    public CartoonControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readScreenSize();
    }

    public CartoonControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readScreenSize();
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    private void readScreenSize() {
        Context context = getContext();
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
    }

    public void setScreenSize(boolean isLand) {
        // In landscape the stored screen sides are swapped, so viewWidth is taken from the height
        // read at construction.
        if (isLand) {
            viewWidth = screenHeight;
            viewHeight = screenWidth;
        } else {
            viewWidth = screenWidth;
            viewHeight = screenHeight;
        }
    }

    public void setIsCanUse(boolean isCanUse) {
        touchEnabled = isCanUse;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only down, move and up are taken here. A cancel ends any drag in progress. Cancel and
        // other actions, and all events while disabled, go to super and on to the children.
        if (touchEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return onActionDown(event);
                case MotionEvent.ACTION_MOVE:
                    return onActionMove(event);
                case MotionEvent.ACTION_UP:
                    return onActionUp(event);
                case MotionEvent.ACTION_CANCEL:
                    onActionCancel();
                    break;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    private boolean onActionDown(MotionEvent event) {
        // Each new touch clears the mode, so a finished gesture never carries into the next one.
        gestureMode = MODE_NONE;
        startPoint.set(event.getRawX(), event.getRawY());
        downPoint.set(event.getRawX(), event.getRawY());
        return true;
    }

    private boolean onActionMove(MotionEvent event) {
        if (listener == null) {
            return true;
        }

        // The mode is re-evaluated on every move until one is found, and once set it holds until
        // the next down. A vertical swipe in the middle third yields no mode, so it can still
        // become a progress drag if the finger later moves further sideways than vertically.
        if (gestureMode == MODE_NONE) {
            gestureMode = getGestureMode(event);
        }

        float xMoveOffset = event.getRawX() - downPoint.x;
        // Y is flipped so that an upward drag gives a positive offset.
        float yMoveOffset = downPoint.y - event.getRawY();
        boolean isMoved = Math.abs(xMoveOffset) > MOVE_THRESHOLD || Math.abs(yMoveOffset) > MOVE_THRESHOLD;
        // Offsets are measured from downPoint, which is reset after each reported step, so each
        // callback gets only the increment since the previous move. For example, with viewWidth
        // 1080 a 54-pixel move right yields 0.05, and a 54-pixel move left yields -0.05.
        float xMovePercent = xMoveOffset / viewWidth;
        float yMovePercent = yMoveOffset / viewHeight;
        switch (gestureMode) {
            case MODE_PROGRESS:
                if (isMoved && !isDragging) {
                    isDragging = true;
                    listener.onProgressStart();
                }
                if (isDragging) {
                    downPoint.set(event.getRawX(), event.getRawY());
                    listener.onProgressChange(xMovePercent);
                }
                break;
            case MODE_VOLUME:
                if (isMoved && !isDragging) {
                    isDragging = true;
                    listener.onVolumeStart();
                }
                if (isDragging) {
                    downPoint.set(event.getRawX(), event.getRawY());
                    listener.onVolumeChange(yMovePercent);
                }
                break;
            case MODE_BRIGHTNESS:
                if (isMoved && !isDragging) {
                    isDragging = true;
                    listener.onBrightnessStart();
                }
                if (isDragging) {
                    downPoint.set(event.getRawX(), event.getRawY());
                    listener.onBrightnessChange(yMovePercent);
                }
                break;
            default:
                break;
        }

        return true;
    }

    private boolean onActionUp(MotionEvent event) {
        if (listener == null) {
            isDragging = false;
            return true;
        }

        // A touch that never started a drag counts as a tap, however far the finger travelled.
        if (!isDragging) {
            scheduleClick();
        } else {
            isDragging = false;
            if (gestureMode == MODE_NONE) {
                scheduleClick();
            } else {
                endGesture();
            }
        }

        return true;
    }

    private void onActionCancel() {
        if (isDragging && listener != null) {
            endGesture();
        }
        isDragging = false;
    }

    /** Tells the listener that the brightness, volume or progress drag has ended. */
    private void endGesture() {
        switch (gestureMode) {
            case MODE_BRIGHTNESS:
                listener.onBrightnessEnd();
                break;
            case MODE_VOLUME:
                listener.onVolumeEnd();
                break;
            case MODE_PROGRESS:
                listener.onProgressEnd();
                break;
            default:
                break;
        }
    }

    private ClickRunnable clickRunnable = new ClickRunnable();

    /**
     * Taps are counted and resolved 200 ms after each up. Two ups 150 ms apart post the runnable
     * twice: the first run sees a count of 2, reports a double tap and resets to 0, and the second
     * run finds 0 and reports nothing.
     */
    private void scheduleClick() {
        clickRunnable.mClickedTimes++;
        postDelayed(clickRunnable, 200);
    }

    private class ClickRunnable implements Runnable {
        public int mClickedTimes = 0;

        @Override
        public void run() {
            if (mClickedTimes == 1) {
                listener.onSingleTap(CartoonControlLayout.this);
            } else if (mClickedTimes > 1) {
                listener.onDoubleTap(CartoonControlLayout.this);
            }
            mClickedTimes = 0;
        }
    }

    /*
     * 模式：
     * 	0 - 无模式
     * 	1 - 亮度
     * 	2 - 声音
     * 	3 - 进度
     */
    private int getGestureMode(MotionEvent event) {
        int mode = MODE_NONE;
        // Unlike onActionMove, the mode is chosen from the total travel since touch-down, checked
        // against the same strict 30-pixel threshold.
        float xMoveOffset = event.getRawX() - startPoint.x;
        float yMoveOffset = startPoint.y - event.getRawY();
        boolean isMoved = Math.abs(xMoveOffset) > MOVE_THRESHOLD || Math.abs(yMoveOffset) > MOVE_THRESHOLD;
        if (!isMoved) {
            return mode;
        }
        if (getSwipeAxis(xMoveOffset, yMoveOffset) == Y_AXIS) {
            switch (getTapZone(event)) {
                case LEFT_AREA:
                    mode = MODE_BRIGHTNESS;
                    break;
                case RIGHT_AREA:
                    mode = MODE_VOLUME;
                    break;
                default:
                    break;
            }
        } else {
            mode = MODE_PROGRESS;
        }
        return mode;
    }

    private int getSwipeAxis(float xMoveOffset, float yMoveOffset) {
        // Ties go to the vertical axis, so a move of 40 right and 40 up counts as vertical.
        return Math.abs(xMoveOffset) > Math.abs(yMoveOffset) ? X_AXIS : Y_AXIS;
    }

    private int getTapZone(MotionEvent event) {
        float touchPt = event.getRawX();
        // Zones are thirds of viewWidth using integer division: with 1080, x from 0 to 359 is
        // left, 720 to 1079 is right, and everything else, including x at or past 1080, is center.
        if (touchPt >= 0 && touchPt < viewWidth / 3) {
            return LEFT_AREA;
        } else if (touchPt >= viewWidth * 2 / 3 && touchPt < viewWidth) {
            return RIGHT_AREA;
        }
        return CENTER_AREA;
    }

    public interface GestureListener {
        void onSingleTap(View view);

        void onDoubleTap(View view);

        void onBrightnessStart();

        void onVolumeStart();

        void onProgressStart();

        void onBrightnessChange(float offset);

        void onVolumeChange(float offset);

        void onProgressChange(float offset);

        void onBrightnessEnd();

        void onVolumeEnd();

        void onProgressEnd();
    }
}
