/*
 * Marks the chapters of a work's catalogue that are already in the download queue. It filters the
 * given list down to catalogue items and looks each one up in the current download list by work id
 * and chapter id. For each match it copies the queue entry's state into the item's
 * orderAndDownloaded record and locks the item so it can no longer be checked or downloaded; items
 * not in the queue are returned untouched.
 */
package com.melvenia.android.model.loader;

import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.OrderAndDownloadedTableDto;
import com.brinevik.framwork.ActionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新载入作品目录中各集的下载状态：按下载队列刷新每一集的orderAndDownloaded，加入队列的集不能再勾选
 */
public class CatalogueLoader {

	/**
	 * @param channelId 频道
	 * @param opusId 作品
	 * @param catalogue 要刷新的目录项（CartoonCatalogueItem）
	 * @return 结果码0，数据为刷新后的目录项列表
	 */
	public ActionResult<List<CartoonCatalogueItem>> loadCatalogue(String channelId, String opusId, List<?> catalogue) {
		// Entries of other types are dropped, and a null catalogue gives an empty list with result
		// code 0.
		List<CartoonCatalogueItem> items = new ArrayList<CartoonCatalogueItem>();
		if (catalogue != null) {
			for (Object o : catalogue) {
				if (o instanceof CartoonCatalogueItem) {
					items.add((CartoonCatalogueItem) o);
				}
			}
		}
		List<DownloadingListTableDto> queue = DownloadService.getDownloadingList();
		for (CartoonCatalogueItem item : items) {
			DownloadingListTableDto dto = find(queue, opusId, item.contentId);
			if (dto == null) {
				continue;
			}
			// A missing state record is created and attached so that the copy below always has a
			// target.
			OrderAndDownloadedTableDto state = item.orderAndDownloaded;
			if (state == null) {
				state = new OrderAndDownloadedTableDto();
				item.orderAndDownloaded = state;
			}
			state.channelId = dto.channelId;
			state.opusId = dto.opusId;
			state.contentId = dto.contentId;
			state.contentAutoId = dto.contentAutoId;
			state.quality = dto.quality;
			state.indexId = dto.indexId;
			state.pluginType = dto.pluginType;
			state.opusName = dto.opusName;
			state.contentName = dto.contentName;
			state.status = dto.status;
			state.progress = dto.progress;
			state.savePath = dto.savePath;
			// is_download takes the same value as status.
			state.is_download = dto.status;
			item.isChecked = false;
			item.isCanCheck = false;
			item.isCanDownload = false;
		}
		return new ActionResult<List<CartoonCatalogueItem>>(0, items);
	}

	/**
	 * Linear scan that returns the first queue entry whose work id and chapter id both equal the
	 * arguments; entries with a null id never match, and no match gives null.
	 */
	private static DownloadingListTableDto find(List<DownloadingListTableDto> queue, String opusId, String contentId) {
		for (DownloadingListTableDto dto : queue) {
			if (dto.opusId != null && dto.opusId.equals(opusId) && dto.contentId != null
					&& dto.contentId.equals(contentId)) {
				return dto;
			}
		}
		return null;
	}
}
