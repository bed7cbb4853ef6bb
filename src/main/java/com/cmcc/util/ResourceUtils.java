package com.cmcc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class ResourceUtils
{
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dp * scale + 0.5f);
	}
	
	public static Drawable loadDrawable(Context context, String sourceName) {
		BitmapDrawable drawable = null;
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		// 不论屏幕密度，始终加载 xxxhdpi 图片
		sourceName += "_xxxhdpi.png";
		try
		{
			Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open(sourceName));
			drawable = new BitmapDrawable(bitmap);
		} catch (Exception e)
		{
			LogUtil.e(e.getLocalizedMessage(), e);
		}
		return drawable;
	}
}
