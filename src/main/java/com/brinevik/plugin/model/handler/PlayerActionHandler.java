/*
 * Turns a numbered request from the play pages into a server call through BaseDao. For every
 * request, the first three parameters and the current user id are read the same way. 101 and 102
 * are GETs mapped to PlayUrlInfo or a list of ComicPageInfo, and 109 is a POST whose reply is read
 * only as a BaseBean. Any other id gets a local error result without a network call.
 */
package com.brinevik.plugin.model.handler;

import com.brinevik.plugin.model.ComicPageInfo;
import com.brinevik.plugin.model.PlayUrlInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

/**
 * 播放页（动画、漫画）的请求，参数的前三项都是channelId、opusId、contentId
 * <ul>
 * <li>101 一集动画的播放地址：第四项为清晰度</li>
 * <li>102 漫画一章的各页</li>
 * <li>109 记书签（看到的位置）：第四项为位置（动画为毫秒，漫画为页序）</li>
 * </ul>
 */
public class PlayerActionHandler extends ActionHandler {

	private final BaseDao dao = new BaseDao();

	public PlayerActionHandler(ActionDispatcher actionDispatcher) {
		super(actionDispatcher);
	}

	@Override
	protected ActionResult onRequest(int actionId, String[] params) {
		// Missing positions fall back to "", so a short or empty params array still yields a
		// request rather than an index error.
		String channelId = BaseDao.param(params, 0, "");
		String opusId = BaseDao.param(params, 1, "");
		String contentId = BaseDao.param(params, 2, "");
		// With no user logged in, user_id is sent as an empty string instead of null.
		String userId = UserSession.getUserId();
		if (userId == null) {
			userId = "";
		}
		switch (actionId) {
			case 101:
				// The quality defaults to "1" when the caller gives only three parameters, for
				// example {"2","55","7"}.
				return dao.getBean("content_play_url", PlayUrlInfo.class, "channel_id", channelId, "opus_id", opusId,
						"content_id", contentId, "quality", BaseDao.param(params, 3, "1"), "user_id", userId);
			case 102:
				// The anonymous TypeReference keeps the generic type, so Jackson can build
				// BaseListBean<ComicPageInfo> and not a raw list.
				return dao.getBean("content_page_list", new TypeReference<BaseListBean<ComicPageInfo>>() {
				}, "channel_id", channelId, "opus_id", opusId, "content_id", contentId, "user_id", userId);
			case 109:
				// The mark defaults to "0" when no position is passed.
				return dao.postBean("add_mark", BaseBean.class, "channel_id", channelId, "opus_id", opusId,
						"content_id", contentId, "mark_value", BaseDao.param(params, 3, "0"), "user_id", userId);
			default:
				// Code 1 marks the failure, and the message names the id, for example "unsupported
				// request 105".
				return new ActionResult<Object>(1, "unsupported request " + actionId, null);
		}
	}
}
