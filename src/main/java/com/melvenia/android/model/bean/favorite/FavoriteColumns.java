/*
 * Column name constants for a favorites table, plus the _ID and _COUNT names inherited from
 * BaseColumns, two tag names, a title separator and the layout style codes.
 */
package com.melvenia.android.model.bean.favorite;

import android.provider.BaseColumns;

/**
 * 专区對應的ColumnName
 */
public class FavoriteColumns implements BaseColumns{
    public static final String CREATE_TIME = "create_time";
	public static final String INDEX = "myindex";
	public static final String THEMEID = "themeid";
	public static final String THEMEIMAGE = "themeimage";
	public static final String FIXED = "fixed";
	public static final String LAYOUT_STYLE = "layout_style";
	public static final String CHANNELID = "channelid";
	public static final String TITLE = "title";
	
	public static final String TAG_ITEM = "item";
	public static final String TAG_FAVES = "faves";
	
	public static final String TITLE_SPLIT = "-";
	
	/**
	 * Layout style codes are 0 for special, 1 for normal and 2 for ranking, per the notes beside
	 * them.
	 */
	public static final int LAYOUTSTYLE_NORMAL = 1;  // 普通布局
	public static final int LAYOUTSTYLE_RANK = 2;	// 排行样式
	public static final int LAYOUTSTYLE_SPERCIAL = 0;	// 专属样式
	
}
