// Stand-in for the JNI binding of Google's libwebp (com.google.webp.libwebp), whose native library
// no registry serves. WebPDecodeARGB is done with Android's own WebP decoder (BitmapFactory):
// it answers four bytes per pixel in A, R, G, B order and puts the size into width[0]/height[0];
// null when the data cannot be decoded.
package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class libwebp {

    private libwebp() {
    }

    public static byte[] WebPDecodeARGB(byte[] data, long dataSize, int[] width, int[] height) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, (int) Math.min(dataSize, data.length));
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        bitmap.recycle();
        byte[] out = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            out[4 * i] = (byte) (p >>> 24);
            out[4 * i + 1] = (byte) (p >>> 16);
            out[4 * i + 2] = (byte) (p >>> 8);
            out[4 * i + 3] = (byte) p;
        }
        width[0] = w;
        height[0] = h;
        return out;
    }
}
