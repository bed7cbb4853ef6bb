/*
 * Sends the player plug-in's opus actions (flower, egg, favorite and viewer report) as form POSTs
 * on one shared BaseDao. The four public methods differ only in the endpoint name they hand to the
 * private post helper. That helper adds the channel id, the opus id under cmcc_mark, and the
 * current user id.
 */
package com.melvenia.android.model.api;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;

/**
 * 播放插件里对作品的操作：送鲜花（赞）、扔鸡蛋（踩）、收藏，以及上报观看人数
 */
public class OpusActionApi {

	private final BaseDao dao = new BaseDao();

	public ActionResult<BaseBean> commitLaud(String channelId, String opusId) {
		return post("add_flower", channelId, opusId);
	}

	public ActionResult<BaseBean> commitStepOn(String channelId, String opusId) {
		return post("add_egg", channelId, opusId);
	}

	/** 收藏作品 */
	public ActionResult<BaseBean> commitOpusAction(String channelId, String opusId) {
		return post("add_clt", channelId, opusId);
	}

	public ActionResult<BaseBean> reportUsers(String channelId, String opusId) {
		return post("users_report", channelId, opusId);
	}

	private ActionResult<BaseBean> post(String action, String channelId, String opusId) {
		// A missing user id is posted as an empty string, so the user_id form field is always
		// sent.
		String userId = UserSession.getUserId();
		return dao.postBean(action, BaseBean.class, "channel_id", channelId, "cmcc_mark", opusId, "user_id",
				userId == null ? "" : userId);
	}
}
