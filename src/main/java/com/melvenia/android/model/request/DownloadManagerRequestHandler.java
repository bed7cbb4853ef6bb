/*
 * Serves the download manager page from the download service's queue. Action 50009 groups queue
 * entries by work into summary rows, and 50012 deletes every queued chapter of one work. Both
 * identify a work by opusKey, so the summary's opus_autoid and the delete parameter must use the
 * same format. Other ids give code 1.
 */
package com.melvenia.android.model.request;

import com.melvenia.android.download.DownloadManagerProvider;
import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.DwnMgrOpusInfoTableDto;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 下载管理页的请求（数据为下载服务的下载队列）
 * <ul>
 * <li>50009 按作品汇总的下载列表：参数为频道（0为全部）</li>
 * <li>50012 删除一个作品的全部下载：参数为作品的opus_autoid（频道_作品）</li>
 * </ul>
 */
public class DownloadManagerRequestHandler extends ActionHandler {

	/** 下载完成的状态 */
	private static final int STATUS_FINISHED = 5;

	public DownloadManagerRequestHandler(ActionDispatcher actionDispatcher) {
		super(actionDispatcher);
	}

	/**
	 * 作品在下载管理中的标识：频道_作品
	 */
	public static String opusKey(int channelId, String opusId) {
		// For example, channel 3 and work "a12" give the key "3_a12".
		return channelId + "_" + opusId;
	}

	@Override
	protected ActionResult onRequest(int actionId, String[] params) {
		switch (actionId) {
			case 50009: {
				int channel;
				try {
					// A channel that isn't a number falls back to 0, which summarize treats as
					// every channel.
					channel = Integer.parseInt(BaseDao.param(params, 0, "0").trim());
				} catch (NumberFormatException e) {
					channel = 0;
				}
				return new ActionResult<ArrayList<DwnMgrOpusInfoTableDto>>(0, summarize(channel));
			}
			case 50012: {
				String key = BaseDao.param(params, 0, "");
				int deleted = 0;
				// Deletes each matching entry by contentAutoId and returns how many deletions were
				// requested. An unknown or empty key deletes nothing and returns 0.
				for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
					if (key.equals(opusKey(dto.channelId, dto.opusId))) {
						DownloadManagerProvider.getInstance().deleteDownload(dto.contentAutoId);
						deleted++;
					}
				}
				return new ActionResult<Integer>(0, Integer.valueOf(deleted));
			}
			default:
				return new ActionResult<Object>(1, "unsupported request " + actionId, null);
		}
	}

	/**
	 * 下载队列按作品汇总，保持加入的顺序
	 */
	static ArrayList<DwnMgrOpusInfoTableDto> summarize(int channel) {
		// The LinkedHashMap keeps works in the order in which their first entry appears in the
		// queue.
		LinkedHashMap<String, DwnMgrOpusInfoTableDto> byOpus = new LinkedHashMap<String, DwnMgrOpusInfoTableDto>();
		for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
			if (channel != 0 && dto.channelId != channel) {
				continue;
			}
			String key = opusKey(dto.channelId, dto.opusId);
			DwnMgrOpusInfoTableDto info = byOpus.get(key);
			if (info == null) {
				info = new DwnMgrOpusInfoTableDto();
				info.channelId = dto.channelId;
				info.opusId = dto.opusId;
				info.opusName = dto.opusName;
				info.opusUrl = dto.opusUrl;
				info.opus_autoid = key;
				byOpus.put(key, info);
			}
			// Status 5 counts as downloaded and every other status as downloading. Status 3 is
			// also counted as paused, and each status-2 entry overwrites the work's percent, so
			// the last such entry in the queue decides it.
			if (dto.status == STATUS_FINISHED) {
				info.downloadedCount++;
				// Each entry's length is cast to int before it is added to the work's total.
				info.downloadedLength += (int) dto.contentLength;
			} else {
				info.downloadingCount++;
				if (dto.status == 3) {
					info.pauseCount++;
				}
				if (dto.status == 2) {
					info.percent = dto.progress;
				}
			}
			// Later entries overwrite addDate, so a work shows the last non-null add date among
			// its entries.
			if (dto.addDate != null) {
				info.addDate = dto.addDate;
			}
		}
		return new ArrayList<DwnMgrOpusInfoTableDto>(byOpus.values());
	}
}
