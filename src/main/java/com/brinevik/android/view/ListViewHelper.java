/*
 * Applies shared styling to any AbsListView; the divider settings apply only to ListView, and a
 * null list is ignored.
 */
package com.brinevik.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 统一列表样式：透明背景、无缓存色、无选中高亮、细分隔线、快速滚动。
 */
public class ListViewHelper {

	public static void applyStyle(AbsListView listView, Context context) {
		if (listView == null) {
			return;
		}
		listView.setBackgroundColor(Color.TRANSPARENT);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setFastScrollEnabled(true);
		listView.setVerticalFadingEdgeEnabled(false);
		if (listView instanceof ListView) {
			ListView list = (ListView) listView;
			list.setDivider(new ColorDrawable(Color.LTGRAY));
			// Density is truncated: 1.5 gives 1, 3.0 gives 3, and 0.75 gives 0, which is raised to
			// 1 below; a null context uses 1.
			int density = context != null ? (int) context.getResources().getDisplayMetrics().density : 1;
			list.setDividerHeight(Math.max(1, density));
			list.setFooterDividersEnabled(false);
		}
	}
}
