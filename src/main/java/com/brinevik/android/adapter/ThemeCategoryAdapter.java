/*
 * Category list that adds a check mark to rows whose selected field is true.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 主题频道“分类”页的分类列表：每行分类图、分类名和说明，选中的分类打勾。
 */
public class ThemeCategoryAdapter extends BaseItemAdapter {

	public ThemeCategoryAdapter(Context context, List categories) {
		super(context, categories);
	}

	@Override
	protected void bindOpus(OpusHolder holder, Object item, int position) {
		super.bindOpus(holder, item, position);
		boolean selected = ItemFields.flag(item, "selected");
		// Unselected rows hide the check, so a recycled row never keeps an earlier mark.
		holder.check.setVisibility(selected ? android.view.View.VISIBLE : android.view.View.GONE);
		if (selected) {
			holder.check.setImageResource(android.R.drawable.checkbox_on_background);
		}
	}
}
