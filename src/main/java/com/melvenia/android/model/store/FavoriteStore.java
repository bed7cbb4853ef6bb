/*
 * Mixes two sources: the server list of favorited works for a channel, fetched through the
 * inherited getBean, and favorited sections kept in a local table through FavoriteDao. The local
 * methods pass straight through to that DAO, so ordering and storage rules live there.
 */
package com.melvenia.android.model.store;

import com.melvenia.android.model.bean.cartoon.FavorCartoonItem;
import com.melvenia.android.model.bean.favorite.FavoriteItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.db.dao.FavoriteDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

import java.util.List;

/**
 * 收藏（FavoriteActivity）的数据：某频道的收藏作品（接口 query_favorites，channel_id、key_word）；
 * 收藏的栏目（FavoriteItem）存在本地表中（FavoriteDao）
 */
public class FavoriteStore extends BaseDao {

    public ActionResult<BaseListBean<FavorCartoonItem>> load(String channelId, String keyword) {
        return getBean("query_favorites", new TypeReference<BaseListBean<FavorCartoonItem>>() {
        }, "channel_id", channelId, "key_word", keyword);
    }

    private final FavoriteDao favoriteDao = new FavoriteDao();

    /** 收藏的栏目，按位置排好 */
    public List<FavoriteItem> loadFavorites() {
        return favoriteDao.queryAll();
    }

    /** 收藏一个栏目 */
    public long addFavorite(FavoriteItem item) {
        return favoriteDao.insert(item);
    }

    /** 取消收藏一个栏目 */
    public boolean removeFavorite(FavoriteItem item) {
        // A delete count above zero means at least one row matched; zero, as for an item not in
        // the table, gives false.
        return favoriteDao.delete(item) > 0;
    }

    /** 保存栏目的位置（拖动排序、删除之后） */
    public void saveIndexes(List<FavoriteItem> items) {
        favoriteDao.updateIndexes(items);
    }
}
