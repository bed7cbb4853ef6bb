/*
 * Keeps one lazily built, shared list of search channels and maps a channel id back to its
 * position in that list.
 */
package com.melvenia.android.model.bean.search;

import com.brinevik.android.R;

import java.util.ArrayList;

public class SearchChannelHelp {
	
	private static ArrayList<SearchChannelItem> channelItems = null;
	
	public static ArrayList<SearchChannelItem> getChannelList() {
		// The list is built only on the first call; later calls return the same instance, so any
		// change a caller makes to it persists.
		if (channelItems == null) {
			channelItems = new ArrayList<SearchChannelItem>();
			channelItems.add(new SearchChannelItem(0, "全部", R.drawable.ic_channel_all_search));
			channelItems.add(new SearchChannelItem(2, "漫画", R.drawable.ic_channel_mh_search));
			channelItems.add(new SearchChannelItem(4, "动画", R.drawable.ic_channel_dh_search));
			channelItems.add(new SearchChannelItem(7, "绘本", R.drawable.ic_channel_hb_search));
		}
		return channelItems;
	}
	
	/**
	 * Returns 0 for an unknown id and also when getChannelList has not run yet; for example, id 7
	 * gives 3 once the list exists.
	 */
	public static int getChannelIndex(int channelId) {
		if (channelItems != null) {
			for (int i = 0; i < channelItems.size(); i++) {
				if (channelId == channelItems.get(i).channelId) {
					return i;
				}
			}
		}
		return 0;
	}
}
