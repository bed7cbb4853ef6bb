package com.brinevik.framwork.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载入口，交给 com.brinevik.core.image.ImageLoader 完成加载与缓存
 */
public class ImageLoader {

	public static void init(Context context) {
		// keeps the default (placeholder) image the program may have set already
		com.brinevik.core.image.ImageLoader.init(context, com.brinevik.core.image.ImageLoader.getDefaultImg());
	}

	/**
	 * 加载网络图片到imageView，defaultResId 为占位图及失败图（0 表示不显示）
	 */
	public static void loadImage(String url, ImageView imageView, int defaultResId) {
		com.brinevik.core.image.ImageLoader.with(imageView).load(url).placeholder(defaultResId).into(imageView);
	}

	public static void load(String url, ImageView imageView, int defaultResId) {
		loadImage(url, imageView, defaultResId);
	}
}
