/*
 * Asks the server for favorite works through BaseDao.getBean with the query_favorites action. It
 * sends channel_id and key_word and maps the reply to a BaseListBean of FavorCartoonItem.
 */
package com.melvenia.android.model.data;

import com.melvenia.android.model.bean.cartoon.FavorCartoonItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

/**
 * 我的收藏：按频道和关键字在服务器上查询收藏的作品
 */
public class FavoritesModel extends BaseDao {

    /** 查询收藏 */
    public static final String ACTION_QUERY_FAVORITES = "query_favorites";

    public FavoritesModel() {
    }

    /**
     * 收藏的作品
     *
     * @param channelId 频道id（全部频道为ChannelType.ALL）
     * @param searchKey 作品名中的关键字，为空时不按关键字筛选
     */
    public ActionResult<BaseListBean<FavorCartoonItem>> queryFavorites(String channelId, String searchKey) {
        // A null searchKey is sent as an empty key_word, so the request always carries that
        // parameter.
        return getBean(ACTION_QUERY_FAVORITES, new TypeReference<BaseListBean<FavorCartoonItem>>() {
        }, "channel_id", channelId, "key_word", searchKey == null ? "" : searchKey);
    }
}
