/*
 * Handles the favourites page. Action 10000 passes the channel and keyword parameters to
 * FavoritesModel. Action 70002 posts the comma-separated favourite ids to delete, with the current
 * user id. Unlike most handlers here, unknown actions get a failed result instead of null.
 */
package com.melvenia.android.model.handler;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.data.FavoritesModel;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 收藏页的请求
 * <ul>
 * <li>10000 收藏的作品：参数为频道、关键字</li>
 * <li>70002 删除收藏：参数为逗号分隔的收藏id</li>
 * </ul>
 */
public class FavoritesHandler extends ActionHandler {

	public FavoritesHandler(ActionDispatcher actionDispatcher) {
		super(actionDispatcher);
	}

	@Override
	protected ActionResult onRequest(int actionId, String[] params) {
		switch (actionId) {
			case 10000:
				// A missing channel defaults to "0" and a missing keyword to "".
				return new FavoritesModel().queryFavorites(BaseDao.param(params, 0, "0"), BaseDao.param(params, 1, ""));
			case 70002:
				String userId = UserSession.getUserId();
				return new BaseDao().postBean("delete_clt_by_id", BaseBean.class,
						"favor_ids", BaseDao.param(params, 0, ""), "user_id", userId == null ? "" : userId);
			default:
				// Code 1 with a message means the caller gets an error result, not null.
				return new ActionResult<Object>(1, "unsupported request " + actionId, null);
		}
	}
}
