/*
 * Ranking lists as expandable groups, paging children through ThemeLoader and prefixing each
 * child's title with its rank.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 排行榜的分组列表：组是排行类型，子项是上榜作品，标题前加名次。
 */
public class RankAdapter extends ThemeLoader {

	/**
	 * @param rankTypes 排行类型（组）
	 * @param itemsByGroup 组位置 -> 上榜作品
	 * @param channelId 频道 id（或模板）
	 */
	public RankAdapter(Context context, ArrayList rankTypes, HashMap itemsByGroup, String channelId) {
		super(context, rankTypes, itemsByGroup, channelId);
	}

	@Override
	protected void bindChild(BaseItemAdapter.OpusHolder holder, Object child, int groupPosition, int childPosition) {
		super.bindChild(holder, child, groupPosition, childPosition);
		// Runs after the base binding so the rank wraps the title it set: child 0 titled "Sea"
		// shows "1. Sea".
		holder.title.setText((childPosition + 1) + ". " + holder.title.getText());
	}
}
