/*
 * Reuses the category group list of CategoryExpandableAdapter and only marks the selected group in
 * its title.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动画、卡通、原创频道“分类”页的分组列表：组是分类，子项是该分类的作品。
 * 被选中的分类（CategoryItem.isSelected）组名前加标记。
 */
public class CategoryAdapter extends CategoryExpandableAdapter {

	/**
	 * @param channelId 频道 id（原创频道传屏宽）
	 */
	public CategoryAdapter(Context context, ArrayList categoryTypes, HashMap itemsByGroup, String channelId) {
		super(context, categoryTypes, itemsByGroup, channelId);
	}

	@Override
	protected String groupTitleOf(Object group) {
		String title = super.groupTitleOf(group);
		// A group whose selected flag is set gets a bullet and a space in front of its normal
		// title.
		return ItemFields.flag(group, "selected") ? "\u2022 " + title : title;
	}
}
