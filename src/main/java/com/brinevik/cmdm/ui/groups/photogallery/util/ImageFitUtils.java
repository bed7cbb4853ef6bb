package com.brinevik.cmdm.ui.groups.photogallery.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * 真实图片 规划
 */
public class ImageFitUtils {

    public static Rect getFitRectForView(Bitmap bitmap, View view) {
        return computeFitRect(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
    }

    public static Rect getFitRect(int imageW, int imageH, int viewW, int viewH) {
        return computeFitRect(imageW, imageH, viewW, viewH);
    }

    /**
     * This function returns a Rect containing the actual rect in which the
     * image is shown within the ImageView. Considering scaleType = centerInside
     */
    private static Rect computeFitRect(int imageW, int imageH, int viewW, int viewH) {
        // Infinity marks an axis that already fits. The smaller factor is the one that limits the
        // size.
        double resizeFactorX = Double.POSITIVE_INFINITY;
        double resizeFactorY = Double.POSITIVE_INFINITY;

        if (viewW < imageW) {
            resizeFactorX = (double) viewW / imageW;
        }
        if (viewH < imageH) {
            resizeFactorY = (double) viewH / imageH;
        }

        double w, h;
        // Both the image values are smaller than the corresponding
        // view's values: leave the image at its own size, centered;
        // else shrink the image width and height to fit
        if (resizeFactorX == Double.POSITIVE_INFINITY && resizeFactorY == Double.POSITIVE_INFINITY) {
            w = imageW;
            h = imageH;
        } else if (resizeFactorX <= resizeFactorY) {
            w = viewW;
            h = (imageH * w) / imageW;
        } else {
            h = viewH;
            w = (imageW * h) / imageH;
        }

        int x, y;
        // An exact double comparison works here because w or h was assigned straight from the int
        // view size.
        if (w == viewW) {
            x = 0;
            y = (int) Math.round((viewH - h) / 2);
        } else if (h == viewH) {
            x = (int) Math.round((viewW - w) / 2);
            y = 0;
        } else {
            x = (int) Math.round((viewW - w) / 2);
            y = (int) Math.round((viewH - h) / 2);
        }
        // The size is rounded up, so a fractional width or height covers its last partial pixel.
        return new Rect(x, y, x + (int) Math.ceil(w), y + (int) Math.ceil(h));
    }
}
