/*
 * Requests one page of the app market's software list. Refresh (1) and page turn (2) send the same
 * request, and other ids return null.
 */
package com.melvenia.android.model.source;

import com.melvenia.android.model.bean.market.MarketSoftList;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 应用市场（MarketAppFragement）的请求：1 刷新、2 翻页，参数都是 {页码, 每页条数, 软件类型}，
 * 结果为软件列表的一页（MarketSoftList；接口 market_soft_list）
 */
public class MarketAppModel extends ActionHandler {

    private final BaseDao dao = new BaseDao();

    public MarketAppModel(ActionDispatcher actionDispatcher) {
        super(actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId != 1 && actionId != 2) {
            return null;
        }
        // Defaults are page "1", 15 per page and software type "1". Values are sent as strings
        // without parsing.
        return dao.getBean("market_soft_list", MarketSoftList.class, "cur_page", BaseDao.param(params, 0, "1"),
                "page_size", BaseDao.param(params, 1, "15"), "soft_type", BaseDao.param(params, 2, "1"));
    }
}
