package com.melvenia.android.model.store;

import com.melvenia.android.model.bean.cartoon.FavorCartoonItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

/**
 * 收藏（FavoriteActivity）的数据：某频道的收藏作品（接口 query_favorites，channel_id、key_word）
 */
public class FavoriteStore extends BaseDao {

    public ActionResult<BaseListBean<FavorCartoonItem>> load(String channelId, String keyword) {
        return getBean("query_favorites", new TypeReference<BaseListBean<FavorCartoonItem>>() {
        }, "channel_id", channelId, "key_word", keyword);
    }
}
