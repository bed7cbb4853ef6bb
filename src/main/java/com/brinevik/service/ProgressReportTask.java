/*
 * Posts one reading or playback position as an add_mark request through BaseDao, tagged with the
 * service's plugin type and the current user, then logs the ids, the position and the server code.
 */
package com.brinevik.service;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.util.Logger;

/**
 * 插件上报的播放进度：记为用户在这一话上的书签（看到的页或毫秒）
 */
class ProgressReportTask implements Runnable {

	private final BaseService2 service;
	private final int channelId;
	private final String opusId;
	private final String contentId;
	private final int current;
	private final int total;
	private final int quality;
	private final int isOnline;
	private final int flipTime;

	ProgressReportTask(BaseService2 service, int channelId, String opusId, String contentId, int current, int total,
			int quality, int isOnline, int flipTime) {
		this.service = service;
		this.channelId = channelId;
		this.opusId = opusId;
		this.contentId = contentId;
		this.current = current;
		this.total = total;
		this.quality = quality;
		this.isOnline = isOnline;
		this.flipTime = flipTime;
	}

	@Override
	public void run() {
		// A null user id is sent as an empty string, so the parameter is always present.
		String userId = UserSession.getUserId();
		// Arguments alternate name and value; opusId goes under cmcc_mark and current under
		// last_seq.
		com.brinevik.framwork.ActionResult<BaseBean> result = new BaseDao().postBean("add_mark", BaseBean.class,
				"channel_id", channelId, "cmcc_mark", opusId, "content_id", contentId, "last_seq", current,
				"total", total, "quality", quality, "is_online", isOnline, "flip_time", flipTime, "plugin_type",
				service.pluginType, "user_id", userId == null ? "" : userId);
		// Logs null as the code when postBean gives no result; nothing is retried.
		Logger.info("ProgressReportTask", opusId + "/" + contentId + " " + current + "/" + total + ": "
				+ (result == null ? null : result.code));
	}
}
