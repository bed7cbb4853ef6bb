/*
 * Serves the reward pages. It reads the channel and opus ids from the first two parameters for
 * every action and sends each action to one reward endpoint, with the detail and submit calls also
 * attaching the session user id. Ranking comes in two shapes: a fixed top three on page 1 for the
 * success page, and pages of RANK_PAGE_SIZE for the full list. Unknown action ids get a code-1
 * result rather than null.
 */
package com.melvenia.android.model.handler;

import android.content.Context;

import com.melvenia.android.model.bean.reward.OpusRewardRecordInfo;
import com.melvenia.android.model.bean.reward.RewardDetailInfo;
import com.melvenia.android.model.bean.reward.RewardPropsInfo;
import com.melvenia.android.model.bean.reward.RewardSuccessDetailInfo;
import com.melvenia.android.model.bean.reward.UserRewardRankListInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

/**
 * 打赏页面（打赏、打赏成功、打赏排行）的请求：参数的前两项都是channelId、opusId
 * <ul>
 * <li>40051 作品的打赏概况</li>
 * <li>40052 可打赏的道具列表</li>
 * <li>40053 打赏排行前三名</li>
 * <li>40054 打赏排行，第三项为页码</li>
 * <li>40055 最近的打赏记录</li>
 * <li>40057、10002 提交打赏，第三、四项为道具id和次数</li>
 * </ul>
 */
public class RewardActionHandler extends ActionHandler {

	/** 排行每页条数 */
	public static final int RANK_PAGE_SIZE = 20;

	/** 打赏成功页显示的排行条数 */
	public static final int TOP_RANK_SIZE = 3;

	private final BaseDao dao = new BaseDao();

	public RewardActionHandler(Context context, ActionDispatcher actionDispatcher) {
		super(context, actionDispatcher);
	}

	@Override
	protected ActionResult onRequest(int actionId, String[] params) {
		String channelId = BaseDao.param(params, 0, "");
		String opusId = BaseDao.param(params, 1, "");
		switch (actionId) {
			case 40051:
				return dao.getBean("reward_detail", RewardDetailInfo.class,
						"channel_id", channelId, "opus_id", opusId, "user_id", userId());
			case 40052:
				return dao.getBean("reward_props_list", new TypeReference<BaseListBean<RewardPropsInfo>>() {
				}, "channel_id", channelId, "opus_id", opusId);
			case 40053:
				return dao.getBean("reward_rank_list", new TypeReference<BaseListBean<UserRewardRankListInfo>>() {
				}, "channel_id", channelId, "opus_id", opusId, "cur_page", 1, "page_size", TOP_RANK_SIZE);
			case 40054:
				return dao.getBean("reward_rank_list", new TypeReference<BaseListBean<UserRewardRankListInfo>>() {
				}, "channel_id", channelId, "opus_id", opusId,
						"cur_page", BaseDao.param(params, 2, "1"), "page_size", RANK_PAGE_SIZE);
			case 40055:
				return dao.getBean("reward_record_list", new TypeReference<BaseListBean<OpusRewardRecordInfo>>() {
				}, "channel_id", channelId, "opus_id", opusId);
			case 40057:
			case 10002:
				// Two action ids share this submit; a missing prop id is posted as an empty string
				// and a missing count as "1".
				return dao.postBean("reward_submit", RewardSuccessDetailInfo.class,
						"channel_id", channelId, "opus_id", opusId,
						"property_id", BaseDao.param(params, 2, ""), "times", BaseDao.param(params, 3, "1"),
						"user_id", userId());
			default:
				return new ActionResult<Object>(1, "unknown request " + actionId, null);
		}
	}

	private static String userId() {
		// A null user id from UserSession is replaced by an empty string, so the request still
		// carries user_id.
		String userId = com.melvenia.common.session.UserSession.getUserId();
		return userId == null ? "" : userId;
	}
}
