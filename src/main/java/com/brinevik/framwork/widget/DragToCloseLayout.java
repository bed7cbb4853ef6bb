/*
 * A FrameLayout whose content the user can drag to the right, starting from its left edge, to
 * close it. A down event inside the left edge zone moves the state from open to looking-for-drag;
 * once the horizontal move passes touch slop, the layout intercepts and follows the finger by
 * scrolling its content to negative scrollX. On release, fling() uses the velocity and position to
 * have the Scroller animate the content either fully off to the right, after which computeScroll
 * calls the OnCloseListener, or back to zero. A black layer behind the content fades as it slides
 * away, and the class keeps its own background drawable rather than the View's.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 可拖动退出布局
 *
 */
public class DragToCloseLayout extends FrameLayout {
  /**
   * OPEN is idle, LOOK_FOR_DRAGGING has an edge touch not yet past slop, DRAGGING follows the
   * finger, and CLOSING is the Scroller animation after release, whichever way it goes.
   */
  private static final int DRAG_STATE_OPEN = -1;
  private static final int DRAG_STATE_LOOK_FOR_DRAGGING = 0;
  private static final int DRAG_STATE_DRAGGING = 1;
  private static final int DRAG_STATE_CLOSING = 2;
  private int maxFlingVelocity;
  private int touchSlop;
  private int dragState = DRAG_STATE_OPEN;
  private int minFlingVelocity;
  private int backgroundResId;
  private float velocityScale = 1;
  /**
   * Only a down event at x < width * 0.15 can start a drag; for a 400px wide layout that is x <
   * 60.
   */
  private float edgeFraction = 0.15f;
  private int activePointerId = -1;
  private int lastX;
  /**
   * Set by fling so that computeScroll calls the listener only when the finished animation moved
   * the content off-screen.
   */
  private boolean closing = false;
  private boolean boundsDirty;
  private Scroller scroller;
  private VelocityTracker velocityTracker;
  private OnCloseListener closeListener;
  private Drawable backgroundDrawable;
  /**
   * 0 at rest, rising to 1 when the content has scrolled a full width to the right; it sets the
   * alpha of the black layer.
   */
  private float scrollFraction = 0;

  public interface OnCloseListener {
    void onClose();
  }

  public DragToCloseLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    touchSlop = ViewConfiguration.getTouchSlop();
    // Needed so draw() runs for the black layer and background even though this ViewGroup has no
    // View background of its own.
    setWillNotDraw(false);
    scroller = new Scroller(getContext());
    maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
    minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
  }

  public void setOnCloseListener(OnCloseListener closeListener) {
    this.closeListener = closeListener;
  }

  @Override
  public void computeScroll() {
    super.computeScroll();
    // While the Scroller runs, its position is applied and another frame is requested; when it
    // stops in CLOSING, the state returns to OPEN and the listener runs once, because closing is
    // cleared first.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    } else {
      if (dragState == DRAG_STATE_CLOSING) {
        dragState = DRAG_STATE_OPEN;
        if (closing) {
          closing = false;
          if (closeListener != null) closeListener.onClose();
        }
      }
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean intercept = false;
    // Once dragging or animating, every event is taken from the children.
    if (DRAG_STATE_DRAGGING == dragState || DRAG_STATE_CLOSING == dragState) {
      return true;
    }
    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        final int x = (int) ev.getX();
        switch (dragState) {
          case DRAG_STATE_OPEN:
            if (x < getWidth() * edgeFraction) {
              dragState = DRAG_STATE_LOOK_FOR_DRAGGING;
              lastX = x;
              activePointerId = ev.getPointerId(0);
            }
            // Each down starts a fresh velocity track.
            resetVelocityTracker();
            velocityTracker.addMovement(ev);
            break;
        }
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        switch (dragState) {
          case DRAG_STATE_LOOK_FOR_DRAGGING:
            resetVelocityTracker();
            velocityTracker.addMovement(ev);
            int activePointerIndex = ev.findPointerIndex(activePointerId);
            // If the tracked pointer is no longer present, the first pointer takes over.
            if (activePointerIndex == -1) {
              activePointerIndex = 0;
              activePointerId = ev.getPointerId(activePointerIndex);
            }
            int x = (int) ev.getX(activePointerIndex);
            // Returning true sends a cancel to the children, and the rest of the gesture goes to
            // onTouchEvent.
            if (startDragIfPastSlop(x)) {
              intercept = true;
            }
            break;
        }
        break;
      }

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        dragState = DRAG_STATE_OPEN;
        activePointerId = -1;
        recycleVelocityTracker();
        break;
    }
    return intercept;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true at the end keeps this layout receiving the gesture even when no child
    // consumed the down event.
    ensureVelocityTracker();
    velocityTracker.addMovement(event);
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        final int x = (int) event.getX();
        switch (dragState) {
          case DRAG_STATE_OPEN:
            if (x < getWidth() * edgeFraction) {
              dragState = DRAG_STATE_LOOK_FOR_DRAGGING;
              lastX = x;
              activePointerId = event.getPointerId(0);
            }
            break;

          // A touch during the animation stops it and resumes dragging from the current offset.
          case DRAG_STATE_CLOSING:
            if (!scroller.isFinished()) {
              scroller.abortAnimation();
            }
            dragState = DRAG_STATE_DRAGGING;
            lastX = x;
            activePointerId = event.getPointerId(0);
            break;
        }
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        int activePointerIndex = event.findPointerIndex(activePointerId);
        if (activePointerIndex == -1) {
          activePointerIndex = 0;
          activePointerId = event.getPointerId(activePointerIndex);
        }
        int x = (int) event.getX(activePointerIndex);
        switch (dragState) {
          case DRAG_STATE_LOOK_FOR_DRAGGING:
            startDragIfPastSlop(x);
            break;
          case DRAG_STATE_DRAGGING:
            // Moving the finger 20px right gives deltaX -20, and scrollBy(-20) shifts the content
            // 20px right.
            int deltaX = lastX - x;
            scrollBy(deltaX, 0);
            lastX = x;
            break;
        }
        break;
      }
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP: {
        switch (dragState) {
          case DRAG_STATE_DRAGGING:
            final VelocityTracker vt = velocityTracker;
            // Velocity is in pixels per second, capped at maxFlingVelocity; positive means
            // rightward.
            vt.computeCurrentVelocity(1000, maxFlingVelocity);
            int initialVelocity = (int) (vt.getXVelocity(activePointerId) * velocityScale);
            fling(initialVelocity);
            // Set even when fling returns the content to zero; computeScroll later resets the
            // state to OPEN.
            dragState = DRAG_STATE_CLOSING;
            break;
          default:
            dragState = DRAG_STATE_OPEN;
            break;
        }
        activePointerId = -1;
        recycleVelocityTracker();
        break;
      }
    }
    return true;
  }

  private void resetVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    } else {
      velocityTracker.clear();
    }
  }

  private void ensureVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
  }

  private void recycleVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  private boolean startDragIfPastSlop(int x) {
    // The slop applies in either direction; lastX is moved to x so the drag starts without a jump,
    // and the parent is told not to intercept the rest of the gesture.
    if (Math.abs(x - lastX) > touchSlop) {
      dragState = DRAG_STATE_DRAGGING;
      lastX = x;

      final ViewParent parent = getParent();
      if (parent != null) {
        parent.requestDisallowInterceptTouchEvent(true);
      }
      return true;
    }
    return false;
  }

  private void fling(int speed) {
    int viewWidth = getWidth();
    int scrollX = getScrollX();
    int duration;
    int disX;
    int durationSpeed = Math.max(1000, Math.abs(speed));
    // Closes on a rightward speed above the minimum fling velocity, or on any rightward speed once
    // the content is past 30% of the width. Example: width 1000, scrollX -400, speed 2000 closes
    // with disX -600 and duration 600*1000/2000 + 200 = 500 ms.
    if (speed > minFlingVelocity || speed > 0 && scrollX < -viewWidth * 0.3f) {
      closing = true;
      disX = -viewWidth - scrollX;
    } else {
      closing = false;
      disX = -scrollX;
    }
    // Speeds under 1000 px/s are treated as 1000, so returning from scrollX -200 takes 200 + 200 =
    // 400 ms.
    duration = Math.abs(disX) * 1000 / durationSpeed + 200;
    scroller.startScroll(scrollX, 0, disX, 0, duration);
    invalidate();
  }

  @Override
  public void setBackgroundColor(int color) {
    if (backgroundDrawable instanceof ColorDrawable) {
      ((ColorDrawable) backgroundDrawable.mutate()).setColor(color);
      invalidate();
      backgroundResId = 0;
    } else {
      // noinspection deprecation
      setBackground(new ColorDrawable(color));
    }
  }

  @Override
  public void setBackgroundResource(int resid) {
    // A repeated nonzero id is skipped; id 0 always clears the background.
    if (resid == 0 || resid != backgroundResId) {
      if (resid != 0) {
        // noinspection deprecation
        setBackground(getResources().getDrawable(resid));
      } else {
        // noinspection deprecation
        setBackground(null);
      }
      backgroundResId = resid;
    }
  }

  @Override
  public void setBackground(Drawable background) {
    // noinspection deprecation
    setBackgroundDrawable(background);
  }

  @Override
  public void setBackgroundDrawable(Drawable d) {
    // The old drawable's callback is detached and its scheduled work removed so it no longer
    // invalidates this view. Layout is requested only when the drawable is removed or its minimum
    // size differs, and boundsDirty makes draw() set new bounds.
    if (d != backgroundDrawable) {
      backgroundResId = 0;
      if (backgroundDrawable != null) {
        backgroundDrawable.setCallback(null);
        unscheduleDrawable(backgroundDrawable);
      }

      boolean needsInvalidate;

      if (d != null) {
        needsInvalidate = backgroundDrawable == null || backgroundDrawable.getMinimumHeight() != d.getMinimumHeight() || backgroundDrawable.getMinimumWidth() != d.getMinimumWidth();
        d.setCallback(this);
        if (d.isStateful()) {
          d.setState(getDrawableState());
        }
        // Keeps the drawable's visibility in step with the view.
        d.setVisible(getVisibility() == VISIBLE, false);
        backgroundDrawable = d;
      } else {
        needsInvalidate = true;
        backgroundDrawable = null;
      }

      if (needsInvalidate) {
        requestLayout();
      }

      boundsDirty = true;
      invalidate();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    boundsDirty = true;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (l < 0) {
      // With width 400 and l -100 the fraction is 0.25, so draw() uses alpha (int)(255 * 0.75) =
      // 191.
      scrollFraction = -l / (float) (getWidth());
    } else {
      scrollFraction = 0;
    }
  }

  @Override
  public void draw(Canvas canvas) {
    int a = (int) (255 * (1f - scrollFraction));
    canvas.drawColor(Color.argb(a, 0, 0, 0));
    Drawable drawable = backgroundDrawable;
    if (drawable != null) {
      int scrollY = getScrollY();
      // Bounds are set lazily, once after each size change or drawable change, to the full view
      // size.
      if (boundsDirty) {
        boundsDirty = false;
        drawable.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
      }
      canvas.translate(0, scrollY);
      drawable.draw(canvas);
      canvas.translate(0, -scrollY);
    }
    super.draw(canvas);
  }
}
