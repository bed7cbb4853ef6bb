/*
 * Makes a gallery appear endless by reporting Integer.MAX_VALUE positions whenever there are items
 * and mapping each position back to an item by remainder. Each cell shows a cover image, taken
 * from the item itself when it is a string and from its cover field otherwise, plus a title only
 * when a subclass turns showsTitle on.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.image.ImageLoader;

import java.util.List;

/**
 * 循环滚动的图片画廊（Gallery）：条目非空时数量为 Integer.MAX_VALUE，位置 p 显示第 p % size 项，
 * 页面把选中位置设在 500 * size 附近，左右都能一直滑。每格一张封面，可带标题。
 */
abstract class LoopGalleryAdapter extends BaseItemAdapter {

	LoopGalleryAdapter(Context context, List items) {
		super(context, items);
	}

	/** 真实条目数 */
	public int getRealCount() {
		return items.size();
	}

	@Override
	public int getCount() {
		return items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With 3 items, position 7 maps to item 1 and position 1500 to item 0.
		return items.isEmpty() ? null : items.get(Math.abs(position) % items.size());
	}

	@Override
	public long getItemId(int position) {
		// Ids are raw positions, so two cells showing the same item get different ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it carries the gallery cell id set below; anything
		// else is inflated afresh.
		if (convertView == null || convertView.getId() != R.id.adapter_gallery_cell) {
			convertView = inflater.inflate(R.layout.adapter_gallery_item, parent, false);
			convertView.setId(R.id.adapter_gallery_cell);
		}
		Object item = getItem(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.adapter_gallery_image);
		TextView title = (TextView) convertView.findViewById(R.id.adapter_gallery_title);
		String url = item instanceof CharSequence ? item.toString() : coverOf(item);
		if (url.length() > 0) {
			ImageLoader.with(context).load(url).into(image);
		} else {
			image.setImageDrawable(null);
		}
		// A string item is taken as the image address, so it never shows a title, even when
		// showsTitle is true.
		showText(title, showsTitle() && !(item instanceof CharSequence) ? titleOf(item) : "");
		return convertView;
	}

	/** 格子下是否显示标题 */
	protected boolean showsTitle() {
		return false;
	}
}
