/*
 * Handles a ListView that measures its full content height and reports the start of a sideways
 * drag. onMeasure gives the list an effectively unbounded AT_MOST height, so it lays out every row
 * instead of scrolling itself. onTouchEvent locks each gesture to the first axis whose travel from
 * the down point passes the touch slop. If that axis is horizontal, it calls the registered
 * listener once per gesture. Every event that gets past the early returns is still passed to the
 * ListView's own handling.
 */
package com.brinevik.cmdm.ui.groups.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class AppNoScrollerListView extends ListView{
    /**
     * Down point of the current gesture. It is set only on ACTION_DOWN, so every move delta is
     * measured from where the finger first landed.
     */
    private float lastTouchX;
    private float lastTouchY;
    private int touchSlop;
    private int activePointerId;
    private boolean horizontalMoved;
    private boolean verticalMoved;

    private int DIRECTION_VERTICAL = 0;
    private int DIRECTION_HORIZONTAL = 1;

    /**
     * Either -1 for not yet locked, or one of the two direction values. Once set, it stays until
     * the next down, up or cancel, so the other axis can never lock in the same gesture.
     */
    private int lockedDirection = -1;
    /**
     * Ensures the listener fires at most once per gesture. It is cleared only on ACTION_DOWN.
     */
    private boolean horizontalEventSent = false;

    public AppNoScrollerListView(Context context) {
        this(context, null);
    }

    public AppNoScrollerListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppNoScrollerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size inside the bits MeasureSpec allows for a size. With AT_MOST,
        // ListView sums the heights of all its rows, so a parent scroll container can show the
        // whole list.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only the first pointer is tracked; other fingers are ignored.
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                horizontalEventSent = false;
                verticalMoved = false;
                horizontalMoved = false;
                lockedDirection = -1;
                final float x = getPointerX(ev, activePointerId);
                final float y = getPointerY(ev, activePointerId);
                // The helpers return -1 when the pointer id is not in the event; the gesture is
                // then refused.
                if (y == -1) {
                    return false;
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lockedDirection = -1;
                horizontalMoved = false;
                verticalMoved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    return false;
                }
                final float mx = getPointerX(ev, activePointerId);
                float dx = mx - this.lastTouchX;
                final float absDx = Math.abs(dx);
                // The horizontal check runs before the vertical one. If both axes pass the slop in
                // the same move event, horizontal wins. For example, with a slop of 16 px, a move
                // of 20 px right and 18 px down locks horizontal.
                if (absDx > touchSlop && !horizontalMoved && lockedDirection == -1) {
                    lockedDirection = DIRECTION_HORIZONTAL;
                    horizontalMoved = true;
                }
                final float my = getPointerY(ev, activePointerId);
                if (my == -1) {
                    return false;
                }

                // dx is reused for the vertical delta. A drag either up or down locks the
                // vertical axis.
                dx = my - lastTouchY;
                if (Math.abs(dx) > touchSlop) {
                    if (!verticalMoved && lockedDirection == -1) {
                        lockedDirection = DIRECTION_VERTICAL;
                        verticalMoved = true;
                    }
                }

                break;

        }



        // Because a horizontal lock blocks the vertical lock, this fires on the first move that
        // passes the slop sideways. The sent flag is set only when a listener exists, so a
        // listener registered mid-gesture can still be told.
        if (action == MotionEvent.ACTION_MOVE && !verticalMoved && horizontalMoved && !horizontalEventSent) {
            if (listener !=null) {
                listener.onHorizontalTouch();
                horizontalEventSent = true;
            }
        }

        return super.onTouchEvent(ev);

    }


    /**
     * Returns -1 when the pointer is absent. Callers compare against -1 rather than checking the
     * index.
     */
    private float getPointerX(MotionEvent event, int pointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getX(event, pointerIndex);
    }

    private float getPointerY(MotionEvent event, int pointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(event, pointerIndex);
    }

    public OnHorizontalTouchListener listener;

    /**
     * The listener is also a public field, so it can be replaced directly. Null disables the
     * callback.
     */
    public void setOnHorizonalTouchEventListener(OnHorizontalTouchListener listener){
        this.listener = listener;
    }

    public interface OnHorizontalTouchListener{
        void onHorizontalTouch();
    }

}
