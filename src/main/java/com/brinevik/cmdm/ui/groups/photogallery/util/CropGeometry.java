/*
 * Hit-tests a touch against a crop rectangle and measures where the touch landed relative to what
 * it grabbed. findTouchedHandle picks which CropHandle, if any, a touch takes, using a reach from
 * getTouchRadius. calculateHandleOffset then gives the distance from the touch to that handle's
 * corner, edge or the window centre. Whether a touch inside the window moves it or resizes from a
 * nearby edge depends on CropOverlayView's fixed-aspect setting, read through a static call.
 */
package com.brinevik.cmdm.ui.groups.photogallery.util;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.brinevik.cmdm.ui.groups.photogallery.cropwindow.CropOverlayView;
import com.brinevik.cmdm.ui.groups.photogallery.cropwindow.handle.CropHandle;

/**
 * 图片裁剪-几何计算
 */
public class CropGeometry {

    /**
     * 获取触摸半径
     */
    public static float getTouchRadius(Context context) {
        // Converts 24 dp to pixels: at density 3 this gives 72 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 根据点触位置，获取句柄
     */
    public static CropHandle findTouchedHandle(float x, float y, float left, float top, float right,
            float bottom, float targetRadius) {
        CropHandle handle;
        // 四角
        if (isNearPoint(x, y, left, top, targetRadius)) {
            handle = CropHandle.TOP_LEFT;
        } else if (isNearPoint(x, y, right, top, targetRadius)) {
            handle = CropHandle.TOP_RIGHT;
        } else if (isNearPoint(x, y, left, bottom, targetRadius)) {
            handle = CropHandle.BOTTOM_LEFT;
        } else if (isNearPoint(x, y, right, bottom, targetRadius)) {
            handle = CropHandle.BOTTOM_RIGHT;
        } else if (isInside(x, y, left, top, right, bottom) && isFreeAspect()) {
            handle = CropHandle.CENTER;
        }
        // 四边
        else if (isOnHorizontalEdge(x, y, left, right, top, targetRadius)) {
            handle = CropHandle.TOP;
        } else if (isOnHorizontalEdge(x, y, left, right, bottom, targetRadius)) {
            handle = CropHandle.BOTTOM;
        } else if (isOnVerticalEdge(x, y, left, top, bottom, targetRadius)) {
            handle = CropHandle.LEFT;
        } else if (isOnVerticalEdge(x, y, right, top, bottom, targetRadius)) {
            handle = CropHandle.RIGHT;
        }
        // 内容
        else if (isInside(x, y, left, top, right, bottom) && !isFreeAspect()) {
            handle = CropHandle.CENTER;
        } else {
            // A touch outside every zone grabs nothing; calculateHandleOffset turns this null into
            // a null offset.
            handle = null;
        }
        return handle;
    }

    /**
     * 计算句柄的位置偏移
     * 
     * @param handlePressed 句柄
     * @param x 触摸X坐标
     * @param y 触摸Y坐标
     * @param left 裁剪窗口左边
     * @param top 裁剪窗口上边
     * @param right 裁剪窗口右边
     * @param bottom 裁剪窗口下边
     */
    public static Pair<Float, Float> calculateHandleOffset(CropHandle handlePressed, float x, float y,
            float left, float top, float right, float bottom) {
        Pair<Float, Float> touchOffset;
        if (handlePressed == null) {
            touchOffset = null;
        } else {
            float touchOffsetX = 0;
            float touchOffsetY = 0;
            // Each offset is the handle coordinate minus the touch, so touch plus offset equals
            // the handle position at press time. For example, left 100 touched at x 110 gives -10.
            switch (handlePressed) {
            // 拖动顶部左角
            case TOP_LEFT:
                touchOffsetX = left - x;
                touchOffsetY = top - y;
                break;
            // 拖动顶部右角
            case TOP_RIGHT:
                touchOffsetX = right - x;
                touchOffsetY = top - y;
                break;
            // 拖动底部左角
            case BOTTOM_LEFT:
                touchOffsetX = left - x;
                touchOffsetY = bottom - y;
                break;
            // 拖动底部右角
            case BOTTOM_RIGHT:
                touchOffsetX = right - x;
                touchOffsetY = bottom - y;
                break;
            // 拖动左边
            case LEFT:
                // Edge handles move along one axis only, so the other offset stays 0.
                touchOffsetX = left - x;
                break;
            // 拖动上边
            case TOP:
                touchOffsetY = top - y;
                break;
            // 拖动右边
            case RIGHT:
                touchOffsetX = right - x;
                break;
            // 拖动下边
            case BOTTOM:
                touchOffsetY = bottom - y;
                break;
            // 拖动内容
            case CENTER:
                // The offset is taken to the window centre. For example, left 100 and right 300
                // give a centre of 200, and a touch at 180 gives an offset of 20.
                final float selectCenterX = (right + left) / 2;
                final float selectCenterY = (top + bottom) / 2;
                touchOffsetX = selectCenterX - x;
                touchOffsetY = selectCenterY - y;
                break;
            }
            // 偏移
            touchOffset = new Pair<Float, Float>(touchOffsetX, touchOffsetY);
        }
        return touchOffset;
    }

    private static boolean isNearPoint(float x, float y, float pointX, float pointY, float reachableRadius) {
        return Math.abs(x - pointX) <= reachableRadius && Math.abs(y - pointY) <= reachableRadius;
    }

    private static boolean isOnHorizontalEdge(float x, float y, float left, float right, float edgeY,
            float reachableRadius) {
        return x > left && x < right && Math.abs(y - edgeY) <= reachableRadius;
    }

    private static boolean isOnVerticalEdge(float x, float y, float edgeX, float top, float bottom,
            float reachableRadius) {
        return Math.abs(x - edgeX) <= reachableRadius && y > top && y < bottom;
    }

    private static boolean isInside(float x, float y, float left, float top, float right, float bottom) {
        return x > left && x < right && y > top && y < bottom;
    }

    private static boolean isFreeAspect() {
        // Reads static state on CropOverlayView, so every caller sees the same setting.
        return !CropOverlayView.isFixedAspectRatio();
    }

}
