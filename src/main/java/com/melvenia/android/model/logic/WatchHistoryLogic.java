/*
 * Reads viewing history from the local WatchHistoryDao, filtered by channel, and deletes selected
 * entries. An unsupported id gets code 1 with a message rather than null.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.WatchHistoryDao;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import java.util.Map;

/**
 * 观看记录页的请求：50034取观看记录（参数可给频道，缺省为全部），deleteHistory删除选中的记录
 */
public class WatchHistoryLogic extends ActionHandler {

	private final WatchHistoryDao dao = new WatchHistoryDao();

	public WatchHistoryLogic(ActionDispatcher actionDispatcher) {
		super(actionDispatcher);
	}

	@Override
	protected ActionResult onRequest(int actionId, String[] params) {
		if (actionId == 50034) {
			int channelId;
			try {
				// A blank, missing or non-numeric channel falls back to 0, the all-channels value;
				// " 3 " gives 3 after trimming, and "x" gives 0.
				channelId = Integer.parseInt(BaseDao.param(params, 0, "0").trim());
			} catch (NumberFormatException e) {
				channelId = 0;
			}
			// The query result is returned as data with code 0.
			return new ActionResult<Object>(0, dao.query(channelId));
		}
		return new ActionResult<Object>(1, "unsupported request " + actionId, null);
	}

	/**
	 * 删除选中的记录（键为记录的标识）
	 */
	public void deleteHistory(Map<String, HistoryOpusInfoTableDto> selected) {
		// A null or empty selection skips the dao; only the map's values are passed on, and the
		// keys are not used.
		if (selected != null && !selected.isEmpty()) {
			dao.delete(selected.values());
		}
	}
}
