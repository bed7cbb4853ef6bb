/*
 * Serves one request, action 10000, by fetching the live_video_detail bean for a programme and
 * page; every other action id returns null.
 */
package com.melvenia.android.model.handler;

import com.melvenia.android.model.bean.liveVideo.LiveVideoDetailItem;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 直播详情页面（LiveVideoDetailActivity）的请求：10000 {节目id, 页码} 节目详情（LiveVideoDetailItem，
 * 接口 live_video_detail）
 */
public class LiveVideoDetailRequestHandler extends ActionHandler {

    private final BaseDao dao = new BaseDao();

    public LiveVideoDetailRequestHandler(android.content.Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId == 10000) {
            // A missing programme id is sent as an empty string and a missing page as "1", so
            // {"42"} requests content_id 42 with cur_page 1.
            return dao.getBean("live_video_detail", LiveVideoDetailItem.class, "content_id", BaseDao.param(params, 0, ""),
                    "cur_page", BaseDao.param(params, 1, "1"));
        }
        return null;
    }
}
