/*
 * Shows ranking groups through ThemeLoader. For each child it puts the rank in front of the title
 * and sizes the cover from the screen width, which is passed as the option string.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 原创频道排行的分组列表：组是排行类型，子项是上榜作品，标题前加名次；
 * 封面宽为屏宽的五分之一（高按 3:4）。
 */
public class ExpandRankAdapter extends ThemeLoader {

	private final int coverWidth;

	/**
	 * @param screenWidth 屏幕宽度（像素，字符串）
	 */
	public ExpandRankAdapter(Context context, ArrayList rankTypes, HashMap itemsByGroup, String screenWidth) {
		super(context, rankTypes, itemsByGroup, screenWidth);
		int width;
		try {
			width = Integer.parseInt(screenWidth);
		} catch (NumberFormatException e) {
			// A null or non-numeric width gives 0, which leaves the cover at the size set in the
			// layout.
			width = 0;
		}
		coverWidth = width / 5;
	}

	@Override
	protected void bindChild(BaseItemAdapter.OpusHolder holder, Object child, int groupPosition, int childPosition) {
		super.bindChild(holder, child, groupPosition, childPosition);
		// The rank is 1-based within its group; child 0 titled T shows "1. T".
		holder.title.setText((childPosition + 1) + ". " + holder.title.getText());
		if (coverWidth > 0) {
			ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
			params.width = coverWidth;
			// Example: a screen width of 1080 gives a cover 216 wide and 288 high.
			params.height = coverWidth * 4 / 3;
			holder.cover.setLayoutParams(params);
		}
	}
}
