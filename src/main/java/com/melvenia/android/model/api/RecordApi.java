/*
 * Wraps the player plug-in's record endpoints on one BaseDao: the bookmark list, a channel's
 * latest serialized works, and play statistics. Every request sends the current user id, or an
 * empty string when there is none. Lists are kept as raw maps from field name to value. The
 * bookmark list is requested per channel and then narrowed to one opus on the client.
 */
package com.melvenia.android.model.api;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 播放插件要的记录：作品的书签记录、频道的最新连载，以及播放统计的上报
 */
public class RecordApi {

	private final BaseDao dao = new BaseDao();

	/**
	 * 用户在这个作品上的书签记录（结果的data为BaseListBean，列表项为书签的各字段）
	 */
	public ActionResult<BaseListBean<HashMap<String, Object>>> getRecordList(String channelId, String opusId,
			String pageIndex, String pageSize, String sort) {
		// The query goes by channel only and opusId is not sent, so the filtering happens below.
		ActionResult<BaseListBean<HashMap<String, Object>>> result = dao.getBean("my_mark",
				new TypeReference<BaseListBean<HashMap<String, Object>>>() {
				}, "channel_id", channelId, "cur_page", pageIndex, "page_size", pageSize, "sort", sort, "user_id",
				userId());
		if (result.isOk() && result.data.list != null) {
			// 只留这个作品的记录
			for (Iterator<HashMap<String, Object>> it = result.data.list.iterator(); it.hasNext();) {
				// String.valueOf lets a numeric opus_id such as 123 match "123"; an entry without
				// the key becomes "null" and is removed.
				if (!String.valueOf(it.next().get("opus_id")).equals(opusId)) {
					it.remove();
				}
			}
		} else if (result.isOk()) {
			// A successful reply that has no list gets an empty one, so callers can iterate over
			// it directly.
			result.data.list = new ArrayList<HashMap<String, Object>>();
		}
		return result;
	}

	/**
	 * 频道的最新连载作品（结果的data为BaseListBean）
	 */
	public ActionResult<BaseListBean<HashMap<String, Object>>> getRecentList(String channelId, int pageSize) {
		// The channel id is sent as the type parameter, and only page 1 is requested.
		return dao.getBean("new_opus_list", new TypeReference<BaseListBean<HashMap<String, Object>>>() {
		}, "type", channelId, "cur_page", 1, "page_size", pageSize, "user_id", userId());
	}

	/**
	 * 上报一次播放的统计：请求、应答与结束的时间，总时长与观看时长
	 */
	public ActionResult<BaseBean> reportPlayStats(int channelId, String opusId, String contentId, long sendTime,
			long responseTime, long endTime, int total, int watchTotal) {
		// Sent as a POST form; postBean turns the numbers into strings.
		return dao.postBean("play_stats_report", BaseBean.class, "channel_id", channelId, "opus_id", opusId,
				"content_id", contentId, "send_time", sendTime, "response_time", responseTime, "end_time", endTime,
				"total", total, "watch_total", watchTotal, "user_id", userId());
	}

	private static String userId() {
		String userId = UserSession.getUserId();
		return userId == null ? "" : userId;
	}
}
