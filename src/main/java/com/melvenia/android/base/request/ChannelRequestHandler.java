/*
 * Maps two action ids to server calls through one BaseDao, always sending the fixed channel id and
 * taking the other fields from the string parameters by position. Unknown ids return null. Each
 * field is read with BaseDao.param from its index, with a default given beside it.
 */
package com.melvenia.android.base.request;

import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

/**
 * 教育频道（频道5）各标签页的请求，标签以标题区分：
 * 10000 标签首页（index：参数{标题, "1", 页面来源, 是否需要登录}）→ CartoonIndex；
 * 10002 标签的作品（node_opus_list：参数{标题, 是否换一批, 页面来源}）→ 作品列表。
 */
public class ChannelRequestHandler extends ActionHandler {

    /** 教育频道 */
    private static final String TEACH_CHANNEL = "5";

    private final BaseDao dao = new BaseDao();

    public ChannelRequestHandler(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        switch (actionId) {
            case 10000:
                // The remaining getBean arguments alternate field names and values, and the result
                // is read as a CartoonIndex.
                return dao.getBean("index", CartoonIndex.class, "channel_id", TEACH_CHANNEL,
                        "node_name", BaseDao.param(params, 0, ""), "cur_page", BaseDao.param(params, 1, "1"),
                        "page_source", BaseDao.param(params, 2, "1"), "need_login", BaseDao.param(params, 3, "1"));
            case 10002:
                // An anonymous TypeReference keeps the generic list type, which a Class object
                // cannot carry, so the items are read as CartoonItem.
                return dao.getBean("node_opus_list", new TypeReference<BaseListBean<CartoonItem>>() {
                        }, "channel_id", TEACH_CHANNEL, "node_name", BaseDao.param(params, 0, ""),
                        "renew", BaseDao.param(params, 1, "0"), "page_source", BaseDao.param(params, 2, "1"));
            default:
                return null;
        }
    }
}
