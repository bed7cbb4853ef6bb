/*
 * Loads the red zone's description with one page of works, and reports a channel visit. Refresh
 * (800015) and load-more (800016) send the same request, differing only in the page number the
 * caller passes. Ids other than the three handled return null.
 */
package com.melvenia.android.model.request;

import android.content.Context;

import com.melvenia.android.model.bean.marketingActive.RedZoneDetailInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 红色专区（RedZoneActivity）的请求：
 * <ul>
 * <li>800015 {页码}：专区说明和作品的一页（RedZoneDetailInfo；接口 red_zone_detail）</li>
 * <li>800016 {页码}：加载更多，同上</li>
 * <li>10005 {频道}：记录频道的访问（接口 channel_visit）</li>
 * </ul>
 */
public class RedZoneRequestHandler extends ActionHandler {

    /**
     * Sent as page_size on both page requests. It goes as a number, while the page number is a
     * string defaulting to "1".
     */
    public static final int PAGE_SIZE = 12;

    private final BaseDao dao = new BaseDao();

    public RedZoneRequestHandler(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        switch (actionId) {
            case 800015:
            case 800016:
                return dao.getBean("red_zone_detail", RedZoneDetailInfo.class, "cur_page", BaseDao.param(params, 0, "1"),
                        "page_size", PAGE_SIZE);
            case 10005:
                // The channel is passed on unparsed, and is empty when missing.
                return dao.postBean("channel_visit", BaseBean.class, "channel_id", BaseDao.param(params, 0, ""));
            default:
                return null;
        }
    }
}
