/*
 * "Continue watching" for the single-view page. It reads the watch history for the page's channel
 * and takes the first record whose opus id matches. It then dispatches a play request with the
 * same eight params a catalogue tap sends. If no record matches, a short toast says so.
 */
package com.melvenia.android.controller;

import android.widget.Toast;

import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.dao.WatchHistoryDao;
import com.melvenia.android.model.logic.OpusDetailLogic;
import com.melvenia.android.view.OpusDetailByOneView;
import com.brinevik.android.R;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 作品详情（OpusDetailActivityByOne）："继续观看"：从观看记录中找这部作品最近看的一集接着看，
 * 没有记录时提示
 */
public class OpusOneReadRecordAction extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    private final OpusDetailActivityByOne page;

    public OpusOneReadRecordAction(OpusDetailActivityByOne page) {
        super(OpusDetailByOneView.ACTION_READ_RECORD);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        int channel;
        try {
            channel = Integer.parseInt(page.channelId.trim());
        } catch (RuntimeException e) {
            channel = 0;
        }
        // The first matching record in the order query returns is used. Later records for the same
        // opus are skipped.
        for (HistoryOpusInfoTableDto record : new WatchHistoryDao().query(channel)) {
            if (record.opusId != null && record.opusId.equals(page.opusId)) {
                // The params follow the catalogue tap's order {channel, opus, contentId,
                // contentName, indexId, opusName, opusUrl, pluginType}, so the play logic can
                // handle both sources the same way.
                page.dispatchAction(OpusDetailLogic.ACTION_PLAY, new String[] {page.channelId, page.opusId,
                        record.contentId, record.contentName, String.valueOf(record.indexId), record.opusName,
                        record.opusUrl, String.valueOf(record.pluginType)});
                // Returns here so a found record does not also show the no-record toast.
                return;
            }
        }
        Toast.makeText(page, R.string.opus_one_no_record, Toast.LENGTH_SHORT).show();
    }
}
