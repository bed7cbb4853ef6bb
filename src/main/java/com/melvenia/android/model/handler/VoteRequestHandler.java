/*
 * Serves the vote page: 40071 fetches an opus's vote detail and 40072 posts a vote. Both are keyed
 * by channel, opus and the session user id, and both are answered with VoteDetailInfo. Unknown
 * action ids get a code-1 result.
 */
package com.melvenia.android.model.handler;

import android.content.Context;

import com.melvenia.android.model.bean.reward.VoteDetailInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 投票页面的请求：参数的前两项都是channelId、opusId
 * <ul>
 * <li>40071 作品的票数、排名和用户可投票数</li>
 * <li>40072 投票，第三项为票数；应答为投票后的作品票数</li>
 * </ul>
 */
public class VoteRequestHandler extends ActionHandler {

	private final BaseDao dao = new BaseDao();

	public VoteRequestHandler(Context context, ActionDispatcher actionDispatcher) {
		super(context, actionDispatcher);
	}

	@Override
	protected ActionResult onRequest(int actionId, String[] params) {
		String channelId = BaseDao.param(params, 0, "");
		String opusId = BaseDao.param(params, 1, "");
		String userId = com.melvenia.common.session.UserSession.getUserId();
		// A null session user id is sent as an empty string.
		if (userId == null) {
			userId = "";
		}
		switch (actionId) {
			case 40071:
				return dao.getBean("vote_detail", VoteDetailInfo.class,
						"channel_id", channelId, "opus_id", opusId, "user_id", userId);
			case 40072:
				// The vote count comes from the third parameter and defaults to "1".
				return dao.postBean("vote_submit", VoteDetailInfo.class,
						"channel_id", channelId, "opus_id", opusId,
						"vote_count", BaseDao.param(params, 2, "1"), "user_id", userId);
			default:
				return new ActionResult<Object>(1, "unknown request " + actionId, null);
		}
	}
}
