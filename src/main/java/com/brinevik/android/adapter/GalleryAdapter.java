/*
 * Feeds the looping gallery with cover images only. getView returns a bare ImageView per cell,
 * loaded from the inherited coverOf.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.brinevik.core.image.ImageLoader;

import java.util.List;

/**
 * 频道推荐页顶部的热门推荐画廊：循环显示各推荐项的封面，标题由页面在画廊下另行显示。
 */
public class GalleryAdapter extends LoopGalleryAdapter {

	public GalleryAdapter(Context context, List recommendHot) {
		super(context, recommendHot);
	}

	/** 旋转画廊（RotationGallery）把每格当作图片转动，所以每格就是封面图片本身 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Cells are 100 by 133 dp converted to pixels with the screen density; at density 1.5 that
		// is 150 by 199.
		image.setLayoutParams(new Gallery.LayoutParams((int) (100 * density), (int) (133 * density)));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = coverOf(getItem(position));
		if (url.length() > 0) {
			ImageLoader.with(context).load(url).into(image);
		} else {
			// Clearing the drawable keeps a reused cell from showing the previous cover.
			image.setImageDrawable(null);
		}
		return image;
	}
}
