/*
 * Maps one channel from JSON: its id, its name and the tag_list array, which becomes the list of
 * FavoriteCategoryTheme entries under that channel.
 */
package com.melvenia.android.model.bean.favorite;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

public class FavoriteCategoryChannel{
	/** 频道ID */
	@JsonProperty("chann_id")
	public String mChannelId;
	/** 频道名称 */
	@JsonProperty("chann_name")
	public String mChannelName;
	/** 主题 */
	@JsonProperty("tag_list")
	public ArrayList<FavoriteCategoryTheme> mFavoriteCategoryTheme;
	
	
}
