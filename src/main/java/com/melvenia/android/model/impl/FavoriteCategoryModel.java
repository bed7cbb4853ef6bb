/*
 * Answers the single load action of the favorites-by-category page by turning the request
 * parameters into a channel id and a keyword and handing them to a FavoriteStore; any other action
 * id yields null.
 */
package com.melvenia.android.model.impl;

import android.content.Context;

import com.melvenia.android.model.store.FavoriteStore;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseModel;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 收藏分类（MyFavoriteCategoryActivity）的请求：10000 {频道id, 关键字} 该频道的收藏作品
 * （BaseListBean&lt;FavorCartoonItem&gt;；接口 query_favorites）
 */
public class FavoriteCategoryModel extends BaseModel {

    public static final int ACTION_LOAD = 10000;

    private final FavoriteStore store = new FavoriteStore();

    public FavoriteCategoryModel(ViewActionHandler viewActionHandler) {
        super(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        if (actionId != ACTION_LOAD) {
            return null;
        }
        // A plain non-array param becomes a one-element array, so it is read as the channel id and
        // the keyword falls back to the empty string; a null param becomes {""}.
        String[] values = params instanceof String[] ? (String[]) params
                : new String[] {params == null ? "" : String.valueOf(params)};
        return store.load(values.length > 0 ? values[0] : "", values.length > 1 ? values[1] : "");
    }
}
