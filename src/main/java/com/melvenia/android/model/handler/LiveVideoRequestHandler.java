/*
 * Answers action 10000 with the live_video_main bean, which takes no parameters; any other action
 * id gets null.
 */
package com.melvenia.android.model.handler;

import com.melvenia.android.model.bean.liveVideo.LiveVideoMainItem;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 直播页面（LiveVideoActivity）的请求：10000 直播首页（预告、直播中、回看；LiveVideoMainItem，接口 live_video_main）
 */
public class LiveVideoRequestHandler extends ActionHandler {

    private final BaseDao dao = new BaseDao();

    public LiveVideoRequestHandler(android.content.Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId == 10000) {
            // params are ignored here, so the request is the same whatever the caller passes.
            return dao.getBean("live_video_main", LiveVideoMainItem.class);
        }
        return null;
    }
}
