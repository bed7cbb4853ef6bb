/*
 * Adds nothing to ThemeLoader. It passes the categories, the per-group item map and the option
 * string straight through, giving category screens a type of their own.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类的分组列表：组是分类（CategoryItem），子项是分类下的作品，按页追加。
 */
public class CategoryExpandableAdapter extends ThemeLoader {

	public CategoryExpandableAdapter(Context context, ArrayList categoryTypes, HashMap itemsByGroup, String option) {
		super(context, categoryTypes, itemsByGroup, option);
	}
}
