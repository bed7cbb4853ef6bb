/*
 * Image gallery that loops like its base only when it holds two or more images.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 主题详情的预览图画廊：条目是图片地址（或带图片地址的项），一张以上时循环滑动。
 */
public class ThemeGalleryAdapter extends LoopGalleryAdapter {

	public ThemeGalleryAdapter(Context context, List images) {
		super(context, images);
	}

	/**
	 * Zero items give 0 and one item gives 1, so a lone image cannot be scrolled past.
	 */
	@Override
	public int getCount() {
		// A single picture does not loop.
		return items.size() <= 1 ? items.size() : super.getCount();
	}
}
