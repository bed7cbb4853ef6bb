/*
 * Filters the download service's current queue down to the chapters of one work on one channel. It
 * reads the live queue on each call and keeps no state of its own.
 */
package com.melvenia.android.model.db.dao;

import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;

import java.util.ArrayList;

/**
 * 下载列表的查询（下载服务的下载队列）
 */
public class DownloadingListDao {

    /**
     * 某作品在下载列表中的全部章节
     */
    public ArrayList<DownloadingListTableDto> queryByChannelAndOpus(int channelId, String opusId) {
        // Each call returns a new list, so callers may change it without touching the download
        // queue.
        ArrayList<DownloadingListTableDto> items = new ArrayList<DownloadingListTableDto>();
        for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
            // A null opusId matches nothing, so the result is an empty list, not an error.
            if (dto.channelId == channelId && opusId != null && opusId.equals(dto.opusId)) {
                items.add(dto);
            }
        }
        return items;
    }
}
