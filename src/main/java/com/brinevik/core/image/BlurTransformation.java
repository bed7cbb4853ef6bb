/*
 * Glide bitmap transformation that crops the source around its centre to a height-to-width ratio,
 * then draws the crop scaled down into a pooled or new ARGB_8888 bitmap. It then blurs that bitmap
 * in place. The blur runs three rounds of a horizontal and then a vertical moving-average box
 * filter over an int pixel array. outWidth and outHeight are ignored; the output size comes only
 * from the crop and the scale. getId folds in all three parameters, so results with different
 * settings get different cache keys.
 */
package com.brinevik.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 高斯模糊（三次盒式模糊近似）：
 * 先按heightFactor（高/宽）居中裁剪，再按scale缩小，最后以radius（像素）模糊
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final float scale;
    private final float heightFactor;

    /**
     * @param radius       模糊半径（像素，作用于缩小后的图）
     * @param scale        缩放比例，1为原尺寸，小于1时先缩小再模糊，更快也更模糊
     * @param heightFactor 裁剪后的高宽比，0或负数表示不裁剪
     */
    public BlurTransformation(Context context, int radius, float scale, float heightFactor) {
        super(context);
        // A radius below 1 is raised to 1; transform then uses half of it, at least 1, as the box
        // radius.
        this.radius = Math.max(1, radius);
        // A scale outside (0, 1] falls back to 1, so the image is never enlarged.
        this.scale = scale <= 0 || scale > 1 ? 1f : scale;
        this.heightFactor = heightFactor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int sourceWidth = toTransform.getWidth();
        int sourceHeight = toTransform.getHeight();
        Rect src = new Rect(0, 0, sourceWidth, sourceHeight);
        if (heightFactor > 0) {
            // Example: a 400x600 source with factor 0.75 gives a crop height of 300, below 600, so
            // rows 150 to 450 are kept.
            int cropHeight = Math.round(sourceWidth * heightFactor);
            if (cropHeight < sourceHeight) {
                int top = (sourceHeight - cropHeight) / 2;
                src.set(0, top, sourceWidth, top + cropHeight);
            } else {
                // Reached when the source is too short: 400x200 with factor 0.75 would need height
                // 300, so the width is cut to round(200 / 0.75) = 267, with left = 66.
                int cropWidth = Math.round(sourceHeight / heightFactor);
                int left = (sourceWidth - cropWidth) / 2;
                src.set(left, 0, left + cropWidth, sourceHeight);
            }
        }
        // Each side stays at least one pixel even for a tiny crop or scale.
        int width = Math.max(1, Math.round(src.width() * scale));
        int height = Math.max(1, Math.round(src.height() * scale));
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        // Bitmap filtering smooths the downscale instead of picking nearest pixels.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, src, new Rect(0, 0, width, height), paint);

        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        // Example: radius 10 gives box radius 5, an 11-pixel window; radius 1 or 2 gives box
        // radius 1.
        int boxRadius = Math.max(1, radius / 2);
        // Each pass works on the previous pass's output, because the array is updated in place.
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, width, height, boxRadius);
            boxBlurVertical(pixels, width, height, boxRadius);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One horizontal pass of a moving-average box filter; edges repeat the border pixel.
     */
    private static void boxBlurHorizontal(int[] pixels, int width, int height, int r) {
        // The row is copied first, so the running sums read the pass's input while output values
        // overwrite pixels.
        int[] row = new int[width];
        int window = r * 2 + 1;
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            System.arraycopy(pixels, offset, row, 0, width);
            int a = 0, red = 0, green = 0, blue = 0;
            // The first window, for x = 0, spans -r..r; indices below 0 clamp to the first pixel,
            // so the edge pixel counts several times.
            for (int i = -r; i <= r; i++) {
                int p = row[clamp(i, width)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Integer division truncates each channel's average; alpha is read with >>> so it
                // stays within 0 to 255.
                pixels[offset + x] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                // Slides the window one step: it drops pixel x - r and adds pixel x + r + 1,
                // clamped past the right edge to the last pixel.
                int out = row[clamp(x - r, width)];
                int in = row[clamp(x + r + 1, width)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static void boxBlurVertical(int[] pixels, int width, int height, int r) {
        // Same moving average down each column, with a copy of the column for the same reason as
        // the row copy.
        int[] column = new int[height];
        int window = r * 2 + 1;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                column[y] = pixels[y * width + x];
            }
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = column[clamp(i, height)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int y = 0; y < height; y++) {
                pixels[y * width + x] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                int out = column[clamp(y - r, height)];
                int in = column[clamp(y + r + 1, height)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /**
     * Keeps an index within 0 to length - 1, which is how border pixels repeat beyond the edges.
     */
    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    @Override
    public String getId() {
        // Changing this text changes the cache keys under which transformed results are stored.
        return "BlurTransformation(radius=" + radius + ", scale=" + scale + ", heightFactor=" + heightFactor + ")";
    }
}
