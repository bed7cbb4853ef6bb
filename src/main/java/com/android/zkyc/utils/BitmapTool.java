/*
 * Reads a cached image file, passes each chunk it reads through Move_A.encrypt, and decodes the
 * collected bytes into a Bitmap, optionally at preview size. It also draws a placeholder page
 * bitmap showing a page number and a loading or failure message, and decodes the poster file. The
 * cache and poster reads are synchronized on the class, and the shared canDecode flag makes cache
 * reads return null while a preview decode is running.
 */
package com.android.zkyc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.android.zkyc.constant.FileManager;
import com.android.zkyc.download.Move_A;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 
 * @description 图片操作
 */
public class BitmapTool {

	/**
	 * Shared by every getLoadBitmap call; it is created on first use, and its color and text sizes
	 * are set again on each call.
	 */
	private static Paint paint;
	/**
	 * Set to false while a preview decode runs; while it is false, getBitmap returns null without
	 * reading the file.
	 */
	private static boolean canDecode = true;

	
	/**
	 * get Bitmap from the cache file
	 * @param fn cache file name
	 * @param isPreView decode with a smaller sample size
	 * @return bitmap
	 */
	public static synchronized Bitmap getBitmap(String fn, boolean isPreView) {
		String path = "";
		path = FileManager.CACHEFILE + fn;
		File file = new File(path);
		Bitmap bitmap = null;
		if (file.exists() && canDecode) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 1;
			if (isPreView) {
				// A preview request clears canDecode until the line after the finally block
				// restores it.
				canDecode = false;
				// A sample size of 4 decodes at a quarter of each dimension, so an 800x1200 file
				// gives a 200x300 bitmap.
				opt.inSampleSize = 4;
			}
			FileInputStream fis = null;
			ByteArrayOutputStream bos = null;

			byte[] buffer = new byte[24 * 1024];
			boolean out = false;
			try {
				fis = new FileInputStream(file);
				bos = new ByteArrayOutputStream();
				int ret = -1;
				while ((ret = fis.read(buffer)) != -1) {
					// Each chunk, the whole 24 KB buffer, goes through Move_A.encrypt, and only
					// its first ret bytes are kept.
					buffer = Move_A.encrypt(buffer);
					bos.write(buffer, 0, ret);
				}
				bitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0,
						bos.toByteArray().length, opt);
				out = true;
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} finally {

				if (fis != null) {
					try {
						fis.close();

					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (bos != null) {
					try {
						bos.flush();
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

			// out is still false when an exception or OutOfMemoryError was caught, so the result
			// is forced to null below.
			canDecode = true;
			if (!out) {
				bitmap = null;
			}
		}

		return bitmap;
	}

	/**
	 * Returns null if the bitmap cannot be created; otherwise it returns a light grey image the
	 * size of rect with the page number index+1 centred on it and a message under it.
	 */
	public static Bitmap getLoadBitmap(Context context, RectF rect, int index, boolean isLoning) {

		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.RGB_565);

			Canvas cv = new Canvas(bitmap);
			cv.drawColor(0xfff5f5f5);

			if (paint == null)
				paint = new Paint();
			paint.setColor(0xff626262);
			paint.setAntiAlias(true);
			float size = 0;
			// For a 300x500 portrait rect the number size is 126; for a 500x300 landscape rect it
			// is 190.
			if (rect.width() < rect.height()) {
				size = 0.42f * rect.width();
			} else {
				size = 0.38f * rect.width();
			}

			paint.setTextSize(size);
			String titleText = "" + (index + 1);
			float width = paint.measureText(titleText);

			// The baseline is the vertical centre plus half the text size, raised by 10% of the
			// height.
			cv.drawText(titleText, (rect.width() / 2) - (width / 2), rect.height() / 2 + (size / 2) - (rect.height() * 0.1f), paint);

			// The message text is 6% of the width, for example 18 for a width of 300.
			float tipSize = 0.06f * rect.width();

			paint.setTextSize(tipSize);
			String loading;
			if (isLoning) {
				loading = "正在努力加载中，请稍候...";
			} else {
				loading = "加载失败，点击屏幕重新加载";
			}
			float loadingWidht = paint.measureText(loading);
			// placed below the page number, offset by the page number's text size
			cv.drawText(loading, (rect.width() / 2) - (loadingWidht / 2), (size / 2) + rect.height() / 2, paint);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static synchronized Bitmap getBitmapPoster() {
		Bitmap bitmap = null;
		String path = FileManager.POSTER;
		File file = new File(path);
		// Returns null when the poster file does not exist.
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(path);
		}
		return bitmap;
	}
}
