/*
 * A LinearLayout that drops all touches for a set time, measured from the moment it is attached to
 * a window.
 */
package com.brinevik.cmdm.ui.base.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DialogViewContainer extends LinearLayout {


    private long attachTime;
    /**
     * In milliseconds; the default of 0 blocks only touches within the attach millisecond.
     */
    private long enterAnimationDuration;

    public DialogViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogViewContainer(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachTime = System.currentTimeMillis();
    }

    // Swallow touches while the enter animation is still running
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // For example, with 300 ms set, a touch 200 ms after attach is consumed and dropped, while
        // one 301 ms after is dispatched normally.
        if( (System.currentTimeMillis() - attachTime <= enterAnimationDuration)){
            return true;
        }else{
            return super.dispatchTouchEvent(event);
        }
    }

    public void setEnterAnimationDuration(long enterAnimationDuration) {
        this.enterAnimationDuration = enterAnimationDuration;
    }

}
