/*
 * A ScrollView that passes every touch event to an optional GestureDetector, then scrolls as
 * usual, and always reports the event as handled.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CheckInScrollView extends ScrollView {
    public CheckInScrollView(Context context) {
        super(context);
    }

    public CheckInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    GestureDetector gestureDetector = null;
    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector sees each event before the scroll view does. Its return value is
            // ignored.
            gestureDetector.onTouchEvent(ev);
        }
        super.dispatchTouchEvent(ev);
        // super's result is dropped. Returning true keeps the rest of each gesture coming here
        // even when the scroll view does not use it.
        return true;
    }
}
