/*
 * Holds one theme within a channel. The theme fields come from tag_ JSON keys, while channelId,
 * channelName and isChecked have no mapping and keep their defaults until assigned. Equality and
 * hashing use only the theme id, image and name, and getFullId joins the channel and theme ids
 * into one key.
 */
package com.melvenia.android.model.bean.favorite;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 分类主题
 */
public class FavoriteCategoryTheme {
	/** 是否是预定的 */
	public boolean isChecked = false;
	/** 频道ID */
	public String channelId;
	/** 频道名称 */
	public String channelName;
	/** 主题ID */
	@JsonProperty("tag_id")
	public String mThemeId = "";
	/** 主题名称 */
	@JsonProperty("tag_name")
	public String mThemeName = "";
	/** 主题样式 */
	@JsonProperty("tag_style")
	public String mThemeStyle = "";
	/** 图片URL */
	@JsonProperty("tag_image")
	public String mThemeImage = "";
	
	/**
	 * Hashes the same three fields that equals compares, so equal themes share a hash code; a null
	 * field contributes 0.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((mThemeId == null) ? 0 : mThemeId.hashCode());
		result = prime * result + ((mThemeImage == null) ? 0 : mThemeImage.hashCode());
		result = prime * result + ((mThemeName == null) ? 0 : mThemeName.hashCode());
		
		return result;
	}

	/**
	 * Two themes with the same id, image and name are equal even when their channel, style or
	 * checked state differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		FavoriteCategoryTheme other = (FavoriteCategoryTheme) obj;
		if (mThemeId == null) {
			if (other.mThemeId != null)
				return false;
		} else if (!mThemeId.equals(other.mThemeId))
			return false;
		
		if (mThemeImage == null) {
			if (other.mThemeImage != null)
				return false;
		} else if (!mThemeImage.equals(other.mThemeImage))
			return false;
		
		if (mThemeName == null) {
			if (other.mThemeName != null)
				return false;
		} else if (!mThemeName.equals(other.mThemeName))
			return false;
		
		return true;
	}
	
	/**
	 * Returns channelId + "/" + mThemeId; for example, channel "3" and theme "17" give "3/17". A
	 * null channelId is appended as the text "null".
	 */
	public String getFullId(){
	    StringBuilder sb = new StringBuilder();
	    sb.append(channelId);
	    sb.append("/");
	    sb.append(mThemeId);
	    return sb.toString();
	}
	
}
