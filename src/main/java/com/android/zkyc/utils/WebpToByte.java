/*
 * Decodes WebP bytes with libwebp into ARGB pixels, builds an RGB_565 Bitmap from them, and
 * returns its JPEG encoding at quality 50, recycling the bitmap once it has been encoded.
 */
package com.android.zkyc.utils;

import android.graphics.Bitmap;

import com.google.webp.libwebp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 
 * @description decode WebP data and re-encode it as JPEG bytes
 */
public class WebpToByte {
	public byte[] webpToBitmap(final byte[] rawImage) {
		int[] width = new int[] { 0 };
		int[] height = new int[] { 0 };
		byte[] decoded = libwebp.WebPDecodeARGB(rawImage, rawImage.length, width, height);
		// Four bytes make one pixel, read as big-endian ints by ByteBuffer's default order, so
		// each int holds one ARGB value.
		int[] pixels = new int[decoded.length / 4];
		ByteBuffer.wrap(decoded).asIntBuffer().get(pixels);
		Bitmap bmp = Bitmap.createBitmap(pixels, width[0], height[0],
				Bitmap.Config.RGB_565);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 50, os);
		byte[] imgs = null;
		if (os != null) {
			try {
				os.flush();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
				return imgs;
			}
		}
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}

		// ByteArrayOutputStream keeps its contents after close, so the JPEG bytes can still be
		// read here.
		imgs = os.toByteArray();
		return imgs;
	}

}
