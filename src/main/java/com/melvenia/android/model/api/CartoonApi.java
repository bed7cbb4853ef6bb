/*
 * Wraps three player-plugin requests in one BaseDao. Each request sends the current user id, or an
 * empty string when nobody is logged in, together with channel, work and content fields.
 */
package com.melvenia.android.model.api;

import com.melvenia.android.base.result.ContentViewResult;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;

/**
 * 播放插件替漫画（及其他频道）做的请求：阅读次数、评论、按序号取一话
 */
public class CartoonApi {

	private final BaseDao dao = new BaseDao();

	/**
	 * 上报读过一话（current 为读到的页）
	 */
	public ActionResult<BaseBean> commitReadTimes(String channelId, String opusId, String contentId, String current,
			int quality) {
		return dao.postBean("read_times_report", BaseBean.class, "channel_id", channelId, "opus_id", opusId,
				"content_id", contentId, "current", current, "quality", quality, "user_id", userId());
	}

	/**
	 * 给作品发评论；isAnonymous 为1时匿名
	 */
	public ActionResult<BaseBean> commitComment(String channelId, String opusId, String content, int isAnonymous) {
		// The work id is sent under cmcc_mark here, not under opus_id as in the other two calls.
		return dao.postBean("add_comment", BaseBean.class, "channel_id", channelId, "cmcc_mark", opusId,
				"content", content, "is_anonymous", isAnonymous, "user_id", userId());
	}

	/**
	 * 作品中序号为 indexId 的一话（结果的data为ContentViewResult）
	 */
	public ActionResult<ContentViewResult> getContentStream(int channelId, String opusId, String indexId,
			int quality) {
		// A GET, unlike the two POST reports; indexId is the episode's position within the work,
		// not its content id.
		return dao.getBean("content_view", ContentViewResult.class, "channel_id", channelId, "opus_id", opusId,
				"index_id", indexId, "quality", quality, "user_id", userId());
	}

	private static String userId() {
		// A null user id becomes an empty string, so the user_id field is always present.
		String userId = UserSession.getUserId();
		return userId == null ? "" : userId;
	}
}
