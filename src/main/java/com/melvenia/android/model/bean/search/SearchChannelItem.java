/*
 * Holds a search channel's id, display name and icon drawable resource id.
 */
package com.melvenia.android.model.bean.search;

public class SearchChannelItem {
	
	public int channelId;
	public String channelName = "";
	public int icon;
	
	public SearchChannelItem(int id, String name, int icon) {
		this.channelId = id;
		this.channelName = name;
		this.icon = icon;
	}

}
