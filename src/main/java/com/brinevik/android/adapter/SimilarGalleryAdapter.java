/*
 * Endless cover gallery of similar works that turns on the title under each cell.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 作品详情页的“相似作品”画廊：循环显示封面，格子下带作品名。
 */
public class SimilarGalleryAdapter extends LoopGalleryAdapter {

	public SimilarGalleryAdapter(Context context, List similarOpus) {
		super(context, similarOpus);
	}

	@Override
	protected boolean showsTitle() {
		return true;
	}
}
