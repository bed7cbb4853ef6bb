/*
 * Builds one work's chapter list for the chapter manager page by merging the download queue's
 * entries with chapters already in the local content library. Library rows are copied into
 * DownloadingListTableDto objects so both sources share one type, and the merged list is then
 * sorted by episode index. Any action other than 10000, or a channel that isn't a number, yields
 * code 1 with a message and no data.
 */
package com.melvenia.android.model.request;

import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.ContentInfoDao;
import com.melvenia.android.model.db.dao.DownloadingListDao;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 章节管理页的请求：10000取一个作品在下载列表中的章节和本地章节库中已下载的章节（参数channelId、opusId），按集序排列
 */
public class ChapterManagerRequestHandler extends ActionHandler {

	public ChapterManagerRequestHandler(ActionDispatcher actionDispatcher) {
		super(actionDispatcher);
	}

	@Override
	protected ActionResult onRequest(int actionId, String[] params) {
		if (actionId != 10000) {
			return new ActionResult<Object>(1, "unsupported request " + actionId, null);
		}
		int channelId;
		try {
			// The channel is trimmed before parsing, so " 3" is accepted. A non-numeric value ends
			// the request instead of falling back to channel 0.
			channelId = Integer.parseInt(BaseDao.param(params, 0, "0").trim());
		} catch (NumberFormatException e) {
			return new ActionResult<Object>(1, "bad channel", null);
		}
		String opusId = BaseDao.param(params, 1, "");
		ArrayList<DownloadingListTableDto> chapters = new DownloadingListDao().queryByChannelAndOpus(channelId, opusId);
		// 已下载完（离开了下载列表）的章节，在本地章节库中
		for (ContentInfoTableDto content : new ContentInfoDao().listByOpus(channelId, opusId)) {
			DownloadingListTableDto done = downloaded(content);
			// A library chapter is skipped only when the list already holds an entry equal to it
			// under DownloadingListTableDto's equality.
			if (!chapters.contains(done)) {
				chapters.add(done);
			}
		}
		// Collections.sort is stable, so chapters with the same indexId keep their order, and
		// queue entries stay ahead of library entries appended after them.
		Collections.sort(chapters, new Comparator<DownloadingListTableDto>() {
			@Override
			public int compare(DownloadingListTableDto a, DownloadingListTableDto b) {
				// Compares instead of subtracting, so the sign can't flip on overflow. For
				// example, indexId 3 against 5 gives -1, which places 3 first.
				return a.indexId < b.indexId ? -1 : (a.indexId == b.indexId ? 0 : 1);
			}
		});
		return new ActionResult<ArrayList<DownloadingListTableDto>>(0, chapters);
	}

	/**
	 * Copies the library row field by field. Any field not set here keeps the value a new
	 * DownloadingListTableDto starts with.
	 */
	private static DownloadingListTableDto downloaded(ContentInfoTableDto content) {
		DownloadingListTableDto dto = new DownloadingListTableDto();
		// 以本地章节库中的id的负数为下载项的id，与下载队列中的（正数）分开
		dto.autoid = -content.getAutoid();
		dto.channelId = content.getChannelId();
		dto.opusId = content.getOpusId();
		dto.contentId = content.getContentId();
		dto.contentName = content.getContentName();
		dto.contentAutoId = content.getContentAutoId();
		dto.savePath = content.getSavePath();
		dto.quality = content.getQuality();
		dto.indexId = content.getIndexId();
		dto.pluginType = content.getPluginType();
		dto.finishDate = content.getFinishDate();
		dto.status = content.getStatus();
		return dto;
	}
}
