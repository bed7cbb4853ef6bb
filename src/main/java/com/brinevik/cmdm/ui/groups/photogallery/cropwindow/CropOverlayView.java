/*
 * Keeps one crop rectangle inside an image area and turns drags into changes of that rectangle.
 * The image area comes from setImageBounds, or, if none was set, from the whole view when its size
 * first changes; either path recentres the window through resetCropWindow. A drag runs in three
 * steps: ACTION_DOWN picks a handle and its offset, each ACTION_MOVE passes the offset pointer to
 * moveHandle, and ACTION_UP or ACTION_CANCEL clears both. The ratio flag and ratio parts are
 * static, so every overlay in the process shares them, while each overlay keeps its own bounds and
 * window.
 */
package com.brinevik.cmdm.ui.groups.photogallery.cropwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.brinevik.cmdm.ui.groups.photogallery.cropwindow.handle.CropHandle;
import com.brinevik.cmdm.ui.groups.photogallery.util.CropGeometry;

/**
 * 图片裁剪窗口
 * <p>
 * Draws a movable crop rectangle over the image bounds and darkens what lies outside it. A touch
 * picks a handle through CropGeometry; dragging a corner or an edge resizes the window, dragging
 * the middle moves it. The window never leaves the image bounds and never gets smaller than
 * twice the touch radius. With a fixed aspect ratio the window keeps that ratio while resizing.
 */
public class CropOverlayView extends View {

    /**
     * 是否固定宽高比（所有裁剪窗口共用）
     */
    private static boolean fixedAspectRatio = false;
    /**
     * Ratio parts, default 1:1; they are read only while fixedAspectRatio is true.
     */
    private static int aspectRatioX = 1;
    private static int aspectRatioY = 1;

    /**
     * Stroke widths scale with screen density, so the border is 1dp wide and the corner marks 3dp;
     * the background paint fills the darkened bands.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();

    /**
     * 图片显示区域
     */
    private final RectF imageBounds = new RectF();
    /**
     * 裁剪窗口
     */
    private final RectF cropWindow = new RectF();

    /**
     * Set once from CropGeometry; it is the corner mark length, and twice it is the smallest width
     * or height the window can be dragged to.
     */
    private float touchRadius;
    /**
     * Non-null only while a drag is in progress; touchOffset is set on the same ACTION_DOWN and
     * cleared with it.
     */
    private CropHandle pressedHandle;
    private Pair<Float, Float> touchOffset;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchRadius = CropGeometry.getTouchRadius(context);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        backgroundPaint.setColor(Color.argb(0xB0, 0, 0, 0));
    }

    public static boolean isFixedAspectRatio() {
        return fixedAspectRatio;
    }

    /**
     * Changes the flag for every overlay but resets no window; the ratio is enforced from the next
     * handle drag on.
     */
    public static void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    /**
     * 设置固定宽高比，例如 1:1 裁剪头像
     */
    public void setAspectRatio(int ratioX, int ratioY) {
        // Both parts must be positive because the ratio is computed as X divided by Y.
        if (ratioX <= 0 || ratioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        aspectRatioX = ratioX;
        aspectRatioY = ratioY;
        // The new ratio reaches every overlay, but only this one's window is recentred.
        if (fixedAspectRatio) {
            resetCropWindow();
        }
    }

    /**
     * 设置图片显示区域，裁剪窗口随之重置
     */
    public void setImageBounds(Rect bounds) {
        imageBounds.set(bounds);
        resetCropWindow();
    }

    /**
     * 裁剪窗口在视图中的位置
     */
    public RectF getCropWindow() {
        // Returns a copy, so callers cannot move the window without going through a drag.
        return new RectF(cropWindow);
    }

    /**
     * The window starts at the largest centred size that fits: the whole image, or with a fixed
     * ratio the largest rectangle of that ratio.
     */
    private void resetCropWindow() {
        // Bounds stay empty until a size is known; the window is left as it is and onSizeChanged
        // retries.
        if (imageBounds.isEmpty()) {
            return;
        }
        float width = imageBounds.width();
        float height = imageBounds.height();
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // Example: bounds 400 by 300 with ratio 1:1 gives 400/300 > 1, so the width becomes
            // 300 and the window is a 300 by 300 square.
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        // Centred on the image, so with the example above left is centerX minus 150.
        float left = imageBounds.centerX() - width / 2;
        float top = imageBounds.centerY() - height / 2;
        cropWindow.set(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds from setImageBounds take precedence; the whole view is used only if none were
        // set.
        if (imageBounds.isEmpty()) {
            imageBounds.set(0, 0, w, h);
            resetCropWindow();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a window exists.
        if (cropWindow.isEmpty()) {
            return;
        }
        // 窗口外变暗
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, cropWindow.top, backgroundPaint);
        canvas.drawRect(imageBounds.left, cropWindow.bottom, imageBounds.right, imageBounds.bottom, backgroundPaint);
        // The side bands span only the window's height, so no area is darkened twice and the shade
        // stays even.
        canvas.drawRect(imageBounds.left, cropWindow.top, cropWindow.left, cropWindow.bottom, backgroundPaint);
        canvas.drawRect(cropWindow.right, cropWindow.top, imageBounds.right, cropWindow.bottom, backgroundPaint);
        // 边框
        canvas.drawRect(cropWindow, borderPaint);
        // 四角
        float length = touchRadius;
        // Each corner mark is an L of touchRadius length; the signs of dx and dy point its arms
        // into the window.
        drawCorner(canvas, cropWindow.left, cropWindow.top, length, length);
        drawCorner(canvas, cropWindow.right, cropWindow.top, -length, length);
        drawCorner(canvas, cropWindow.left, cropWindow.bottom, length, -length);
        drawCorner(canvas, cropWindow.right, cropWindow.bottom, -length, -length);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled overlay takes no touch, so the window cannot change.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedHandle = CropGeometry.findTouchedHandle(event.getX(), event.getY(),
                        cropWindow.left, cropWindow.top, cropWindow.right, cropWindow.bottom, touchRadius);
                touchOffset = CropGeometry.calculateHandleOffset(pressedHandle, event.getX(), event.getY(),
                        cropWindow.left, cropWindow.top, cropWindow.right, cropWindow.bottom);
                // Returning false when no handle is hit declines the gesture, so its later events
                // are not delivered here.
                if (pressedHandle != null) {
                    // Stops a scrolling parent from taking over the drag while a handle is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle != null) {
                    // The stored offset is added to every move, so the handle stays where it was
                    // grabbed rather than jumping to the finger.
                    moveHandle(event.getX() + touchOffset.first, event.getY() + touchOffset.second);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedHandle != null) {
                    // Hands touch interception back to the parent once the drag ends.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    pressedHandle = null;
                    touchOffset = null;
                    invalidate();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Moves the pressed handle to (x, y), clamped to the image and the minimum size.
     */
    private void moveHandle(float x, float y) {
        // With a touchRadius of 24 pixels, no side can shrink below 48.
        float minSize = touchRadius * 2;
        // Edits go to a copy, so the ratio step sees the whole proposed window and cropWindow
        // changes once.
        RectF window = new RectF(cropWindow);
        switch (pressedHandle) {
            case CENTER:
                // The offset pointer is the new centre; the shift is clamped so no side leaves the
                // image, e.g. a window 10 from the left bound moves at most 10 left even if dx is
                // -30.
                float dx = x - window.centerX();
                float dy = y - window.centerY();
                dx = Math.max(imageBounds.left - window.left, Math.min(dx, imageBounds.right - window.right));
                dy = Math.max(imageBounds.top - window.top, Math.min(dy, imageBounds.bottom - window.bottom));
                window.offset(dx, dy);
                break;
            case TOP_LEFT:
                // Each edge is held between the image bound and the opposite edge minus minSize;
                // the opposite edge still has its old value from the copy.
                window.left = clamp(x, imageBounds.left, window.right - minSize);
                window.top = clamp(y, imageBounds.top, window.bottom - minSize);
                break;
            case TOP_RIGHT:
                window.right = clamp(x, window.left + minSize, imageBounds.right);
                window.top = clamp(y, imageBounds.top, window.bottom - minSize);
                break;
            case BOTTOM_LEFT:
                window.left = clamp(x, imageBounds.left, window.right - minSize);
                window.bottom = clamp(y, window.top + minSize, imageBounds.bottom);
                break;
            case BOTTOM_RIGHT:
                window.right = clamp(x, window.left + minSize, imageBounds.right);
                window.bottom = clamp(y, window.top + minSize, imageBounds.bottom);
                break;
            case LEFT:
                window.left = clamp(x, imageBounds.left, window.right - minSize);
                break;
            case TOP:
                window.top = clamp(y, imageBounds.top, window.bottom - minSize);
                break;
            case RIGHT:
                window.right = clamp(x, window.left + minSize, imageBounds.right);
                break;
            case BOTTOM:
                window.bottom = clamp(y, window.top + minSize, imageBounds.bottom);
                break;
        }
        // Moving the whole window keeps its size, so only resizing needs the ratio step.
        if (fixedAspectRatio && pressedHandle != CropHandle.CENTER) {
            keepAspectRatio(window);
        }
        // Commits the adjusted copy in one step.
        cropWindow.set(window);
    }

    /**
     * For a corner, shrinks the side that is too long for the ratio, keeping the edge opposite
     * the handle still. For a side handle, sizes the other dimension to match, centred and
     * within the image.
     */
    private void keepAspectRatio(RectF window) {
        float ratio = (float) aspectRatioX / aspectRatioY;
        float width = window.width();
        float height = window.height();
        // A side handle sets the width; the height follows it, capped at the image height, and the
        // width is recomputed from that cap.
        if (pressedHandle == CropHandle.LEFT || pressedHandle == CropHandle.RIGHT) {
            // Example: ratio 2:1 and width 300 give a height of 150 unless the image is shorter.
            float newHeight = Math.min(width / ratio, imageBounds.height());
            float newWidth = newHeight * ratio;
            if (pressedHandle == CropHandle.LEFT) {
                window.left = window.right - newWidth;
            } else {
                window.right = window.left + newWidth;
            }
            // The new height is centred on the old centre, then shifted back inside the image if
            // it sticks out.
            float top = clamp(window.centerY() - newHeight / 2, imageBounds.top, imageBounds.bottom - newHeight);
            window.top = top;
            window.bottom = top + newHeight;
            return;
        }
        if (pressedHandle == CropHandle.TOP || pressedHandle == CropHandle.BOTTOM) {
            float newWidth = Math.min(height * ratio, imageBounds.width());
            float newHeight = newWidth / ratio;
            if (pressedHandle == CropHandle.TOP) {
                window.top = window.bottom - newHeight;
            } else {
                window.bottom = window.top + newHeight;
            }
            float left = clamp(window.centerX() - newWidth / 2, imageBounds.left, imageBounds.right - newWidth);
            window.left = left;
            window.right = left + newWidth;
            return;
        }
        // Corner case example: ratio 1:1 and a 200 by 100 window give 200/100 > 1, so the width
        // shrinks to 100 and the edge opposite the handle stays fixed.
        if (width / height > ratio) {
            float newWidth = height * ratio;
            if (pressedHandle == CropHandle.TOP_LEFT || pressedHandle == CropHandle.BOTTOM_LEFT || pressedHandle == CropHandle.LEFT) {
                window.left = window.right - newWidth;
            } else {
                window.right = window.left + newWidth;
            }
        } else {
            float newHeight = width / ratio;
            if (pressedHandle == CropHandle.TOP_LEFT || pressedHandle == CropHandle.TOP_RIGHT || pressedHandle == CropHandle.TOP) {
                window.top = window.bottom - newHeight;
            } else {
                window.bottom = window.top + newHeight;
            }
        }
    }

    /**
     * The upper limit is applied first, so when min exceeds max the result is min.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
