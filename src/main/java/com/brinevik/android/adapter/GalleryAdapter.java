package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 频道推荐页顶部的热门推荐画廊：循环显示各推荐项的封面，标题由页面在画廊下另行显示。
 */
public class GalleryAdapter extends LoopGalleryAdapter {

	public GalleryAdapter(Context context, List recommendHot) {
		super(context, recommendHot);
	}
}
