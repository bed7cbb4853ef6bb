/*
 * Helpers that convert dp to pixels and load PNG drawables from the assets folder.
 */
package com.cmcc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public final class ResourceUtils
{
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5 px.
		return (int)(dp * scale + 0.5f);
	}
	
	public static Drawable loadDrawable(Context context, String sourceName) {
		BitmapDrawable drawable = null;
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		// 不论屏幕密度，始终加载 xxxhdpi 图片
		sourceName += "_xxxhdpi.png";
		try
		{
			InputStream in = context.getAssets().open(sourceName);
			try
			{
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				drawable = new BitmapDrawable(bitmap);
			} finally
			{
				in.close();
			}
		} catch (Exception e)
		{
			LogUtil.e(e.getLocalizedMessage(), e);
		}
		return drawable;
	}
}
