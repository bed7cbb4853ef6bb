package com.melvenia.android.model.bean.favorite;

import common.json.parse.annotation.FieldName;

import java.util.ArrayList;

/**
 * The themes' channelId and channelName carry no FieldName, so they must be filled in from this
 * channel.
 */
public class FavoriteCategoryChannel{
	/** 频道ID */
	@FieldName(value = "chann_id")
	public String mChannelId;
	/** 频道名称 */
	@FieldName(value = "chann_name")
	public String mChannelName;
	/** 主题 */
	@FieldName(value = "tag_list")
	public ArrayList<FavoriteCategoryTheme> mFavoriteCategoryTheme;
	
	
}
