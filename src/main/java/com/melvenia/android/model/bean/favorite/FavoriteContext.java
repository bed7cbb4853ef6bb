/*
 * Callback contract for loading favourites: supplies an Android Context and receives the loaded
 * items.
 */
package com.melvenia.android.model.bean.favorite;

import android.content.Context;

import java.util.List;

/**
 * 定义存储封面数据需要的上下文环境
 * 
 *
 */
public interface FavoriteContext {
	Context getContext();	
	void onFavoritesLoaded(List<FavoriteItem> covers);
}
