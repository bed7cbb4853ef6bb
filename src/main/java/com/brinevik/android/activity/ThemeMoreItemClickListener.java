/*
 * Adds no behaviour; it only limits the host to ThemeMoreActivity.
 */
package com.brinevik.android.activity;

/**
 * 主题“更多”列表中点击一项：打开该主题的详情（与主题推荐列表相同）。
 */
class ThemeMoreItemClickListener extends ThemeItemClickListener {

	ThemeMoreItemClickListener(ThemeMoreActivity activity) {
		super(activity);
	}
}
