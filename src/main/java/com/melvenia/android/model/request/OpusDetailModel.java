/*
 * Handles the work detail page's requests, reading the channel and work ids from the first two
 * parameters and the user id from the session, with a null user sent as an empty string. Detail
 * with catalogue, subscription and favourite toggling are single server calls through BaseDao.
 * Starting an episode first records local watch history, then reports the watch to the server. It
 * always answers success with the original parameters, so the page can open the player. Unknown
 * ids yield code 1.
 */
package com.melvenia.android.model.request;

import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.WatchHistoryDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 作品详情页的请求（参数由OpusDetailPresenter组织，前两项都是channelId、opusId）
 * <ul>
 * <li>10000 详情和目录：排序、页码、每页条数</li>
 * <li>40005 开始观看一集：contentId、contentName、集序号、作品名、封面、插件类型；记入本地观看记录，
 * 结果数据为这组参数，供打开播放器</li>
 * <li>40006 订阅作品</li>
 * <li>40007 收藏（第三项为"1"）或取消收藏（"0"）</li>
 * </ul>
 */
public class OpusDetailModel extends ActionHandler {

	private final BaseDao dao = new BaseDao();
	private final WatchHistoryDao historyDao = new WatchHistoryDao();

	public OpusDetailModel(ActionDispatcher actionDispatcher) {
		super(actionDispatcher);
	}

	@Override
	protected ActionResult onRequest(int actionId, String[] params) {
		String channelId = BaseDao.param(params, 0, "");
		String opusId = BaseDao.param(params, 1, "");
		String userId = UserSession.getUserId();
		if (userId == null) {
			userId = "";
		}
		switch (actionId) {
			case 10000:
				// Paging defaults are sort "0", page "1" and 20 items per page.
				return dao.getBean("get_base_info_with_dirc", CartoonDetailInfoWithDirc.class,
						"channel_id", channelId, "opus_id", opusId, "user_id", userId,
						"sort", BaseDao.param(params, 2, "0"), "cur_page", BaseDao.param(params, 3, "1"),
						"page_size", BaseDao.param(params, 4, "20"));
			case 40005: {
				saveHistory(params);
				// The server's reply is not checked, and only its message is carried into the
				// result.
				ActionResult<BaseBean> watch = dao.getBean("instantly_watch", BaseBean.class,
						"channel_id", channelId, "opus_id", opusId,
						"content_id", BaseDao.param(params, 2, ""), "user_id", userId);
				// 观看记录没有记上也照样播放
				return new ActionResult<String[]>(0, watch.message, params);
			}
			case 40006:
				return dao.postBean("add_subscribe", BaseBean.class,
						"channel_id", channelId, "opus_id", opusId, "user_id", userId);
			case 40007:
				// A missing flag counts as "1", so the request adds the favourite.
				boolean add = "1".equals(BaseDao.param(params, 2, "1"));
				// cmcc_mark：服务端的作品标识（与opus_id相同）
				return dao.postBean(add ? "add_clt" : "delete_clt", BaseBean.class,
						"channel_id", channelId, "opus_id", opusId, "cmcc_mark", opusId, "user_id", userId);
			default:
				return new ActionResult<Object>(1, "unsupported request " + actionId, null);
		}
	}

	/**
	 * Writes one history row from the episode parameters: 0 channel, 1 work, 2 content id, 3
	 * content name, 4 episode index, 5 work name, 6 opusUrl, 7 plugin type. If the channel,
	 * episode index or plugin type isn't a number, no row is saved and the caller carries on to
	 * playback.
	 */
	private void saveHistory(String[] params) {
		HistoryOpusInfoTableDto record = new HistoryOpusInfoTableDto();
		try {
			record.channelId = Integer.parseInt(BaseDao.param(params, 0, "0").trim());
			record.indexId = Integer.parseInt(BaseDao.param(params, 4, "-1").trim());
			record.pluginType = Integer.parseInt(BaseDao.param(params, 7, "-1").trim());
		} catch (NumberFormatException e) {
			return;
		}
		record.opusId = BaseDao.param(params, 1, "");
		record.contentId = BaseDao.param(params, 2, "");
		record.contentName = BaseDao.param(params, 3, "");
		record.opusName = BaseDao.param(params, 5, "");
		record.opusUrl = BaseDao.param(params, 6, "");
		// 在线观看
		record.viewMode = 1;
		historyDao.save(record);
	}
}
