/*
 * Adds no behaviour; it only limits the host to ThemeCategoryShowActivity.
 */
package com.brinevik.android.activity;

/**
 * 专题分页列表中点击一项：打开该主题的详情（与主题推荐列表相同）。
 */
class ThemeShowItemClickListener extends ThemeItemClickListener {

	ThemeShowItemClickListener(ThemeCategoryShowActivity activity) {
		super(activity);
	}
}
