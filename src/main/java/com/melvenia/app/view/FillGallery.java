/*
 * A Gallery that moves one item per fling, records whether a finger is down so ExitDialog's
 * auto-advance can pause, and can tell a CustomViewPager not to intercept its touches. moveNext
 * and movePrevious call Gallery's non-public methods through reflection; if a call fails, the
 * exception is printed and the gallery stays put.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.brinevik.framwork.widget.CustomViewPager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FillGallery extends Gallery {

    private CustomViewPager viewPager;
    private boolean touching;

    public FillGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores fling velocity: a rightward swipe acts like a left D-pad key and steps to the
     * previous item, any other swipe steps to the next, and the event is always consumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 每次滑动只移动一项
        if (isFlingRight(e1, e2)) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        return true;
    }

    private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    /**
     * Optional; while it is null, the touch methods skip the disallow request.
     */
    public void setViewPager(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The flag is set before super runs, so it is current during the whole gesture; up, cancel and
     * outside all clear it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                touching = false;
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void moveNext() {

        try {
            // Looked up on Gallery itself, since getDeclaredMethod does not search superclasses
            // and the method is not public.
            Method m = Gallery.class.getDeclaredMethod("moveNext");
            m.setAccessible(true);
            m.invoke(this);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public void movePrevious() {

        try {
            Method m = Gallery.class.getDeclaredMethod("movePrevious");
            m.setAccessible(true);
            m.invoke(this);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public boolean isTouching() {
        return touching;
    }

}
