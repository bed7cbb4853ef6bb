/*
 * Answers the My Space page's requests, each from the query_my_space_info interface as a MyZone.
 * The balance and columns actions send the same request without parameters, and the channel
 * columns action adds a channel_id.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.model.bean.space.MyZone;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 我的空间的业务逻辑：-10000 余额、-10001 功能栏目、-10003 {频道id} 某频道的功能栏目，都取自我的空间信息（MyZone）
 */
public class MyZoneLogic extends LogicBase {

    public static final int LOAD_BALANCE = -10000;
    public static final int LOAD_COLUMNS = -10001;
    public static final int LOAD_CHANNEL_COLUMNS = -10003;

    private final BaseDao dao = new BaseDao();

    public MyZoneLogic(ViewActionHandler viewActionHandler) {
        super(viewActionHandler);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        switch (actionId) {
            case LOAD_BALANCE:
            case LOAD_COLUMNS:
                // The two actions share one request and one result type, so only the action id
                // tells the caller which part it asked for.
                return dao.getBean("query_my_space_info", MyZone.class);
            case LOAD_CHANNEL_COLUMNS:
                // The param's string form is the channel id; null sends an empty value.
                return dao.getBean("query_my_space_info", MyZone.class, "channel_id", params == null ? "" : String.valueOf(params));
            default:
                return null;
        }
    }
}
