/*
 * Fills a grid where each cell pairs the title at a position with the icon resource id at the same
 * position in a separate list.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;

import java.util.List;

/**
 * “更多”页的宫格：每格一个图标（资源 id）和标题，两者按位置对应。
 */
public class MoreGridAdapter extends BaseItemAdapter {

	private final List icons;

	public MoreGridAdapter(Context context, List titles, List icons) {
		super(context, titles);
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a view carrying the grid cell id is reused.
		if (convertView == null || convertView.getId() != R.id.adapter_grid_cell) {
			convertView = inflater.inflate(R.layout.adapter_grid_item, parent, false);
			convertView.setId(R.id.adapter_grid_cell);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.adapter_grid_icon);
		TextView title = (TextView) convertView.findViewById(R.id.adapter_grid_title);
		Object text = getItem(position);
		// Any item is shown through its toString; a null item shows an empty title.
		title.setText(text == null ? "" : text.toString());
		// A null icon list, a position past its end or a non-Integer entry leaves the cell without
		// an icon, so the two lists may differ in length.
		Object iconId = icons != null && position < icons.size() ? icons.get(position) : null;
		if (iconId instanceof Integer) {
			icon.setImageResource(((Integer) iconId).intValue());
		} else {
			icon.setImageDrawable(null);
		}
		return convertView;
	}
}
