/*
 * Recommendation list for the theme channel that passes showType as its source and hides the
 * second line when showType names the gallery template.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.HashMap;

/**
 * 主题频道推荐页（画廊模板）的列表：与 RecommendAdapter 一样把缓存各组连起来，
 * showType 为画廊模板时每行突出预览图，不显示第二行。
 */
public class ThemeRecommendAdapter extends RecommendAdapter {

	private final String showType;

	public ThemeRecommendAdapter(Context context, HashMap cache, String showType, int pageCount) {
		super(context, cache, showType, pageCount);
		this.showType = showType;
	}

	public String getShowType() {
		return showType;
	}

	@Override
	protected String subtitleOf(Object item) {
		return isGalleryTemplate() ? "" : super.subtitleOf(item);
	}

	private boolean isGalleryTemplate() {
		// Compares showType with the text of AppConfig.galleryTemplate; a null showType never
		// matches.
		return showType != null
				&& showType.equals(String.valueOf(com.brinevik.config.AppConfig.galleryTemplate));
	}
}
