/*
 * Builds the My Downloads list from the download service's current queue. Entries are kept when no
 * work id is given or when their work id matches. They are then sorted so that all chapters of one
 * work stay together, works appear in the order they first occur in the queue, and chapters follow
 * their index.
 */
package com.melvenia.android.model.logic;

import android.content.Context;
import android.text.TextUtils;

import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 我的下载（LocalMyDownloadActivity）的请求：10000 {频道, 作品} 下载列表中的章节
 * （ArrayList&lt;DownloadingListTableDto&gt;，没有作品时为全部；按作品加入的先后、再按集序排列）
 */
public class MyDownloadModel extends LogicBase {

    public static final int ACTION_LIST = 10000;

    public MyDownloadModel(Context context, ViewActionHandler viewActionHandler) {
        super(viewActionHandler, context);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        if (actionId != ACTION_LIST) {
            return null;
        }
        String[] values = params instanceof String[] ? (String[]) params : new String[0];
        String opusId = BaseDao.param(values, 1, "");
        final ArrayList<String> opusOrder = new ArrayList<String>();
        ArrayList<DownloadingListTableDto> items = new ArrayList<DownloadingListTableDto>();
        for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
            if (TextUtils.isEmpty(opusId) || opusId.equals(dto.opusId)) {
                items.add(dto);
                if (!opusOrder.contains(dto.opusId)) {
                    opusOrder.add(dto.opusId);
                }
            }
        }
        Collections.sort(items, new Comparator<DownloadingListTableDto>() {
            @Override
            public int compare(DownloadingListTableDto a, DownloadingListTableDto b) {
                // Works compare by their position in opusOrder and ties by indexId: a queue of
                // [A#3, B#1, A#1] gives opusOrder [A, B] and the sorted list [A#1, A#3, B#1].
                int byOpus = opusOrder.indexOf(a.opusId) - opusOrder.indexOf(b.opusId);
                return byOpus != 0 ? byOpus : a.indexId - b.indexId;
            }
        });
        // The result code is always 0; an empty queue gives an empty list.
        return new ActionResult<ArrayList<DownloadingListTableDto>>(0, items);
    }
}
