/*
 * Turns a page request into a query_expense_record call whose record type is fixed per instance,
 * so one handler serves one kind of record list.
 */
package com.melvenia.android.model.source;

import com.melvenia.android.model.bean.space.ComicCoinsRecord;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

/**
 * 积分/漫币流水的请求：10000 {页码, 每页条数} 取一页记录，记录类型（ExpenseType）在创建时给定
 */
public class RecordDataSource extends ActionHandler {

    /** 取一页记录 */
    public static final int QUERY_PAGE = 10000;

    private final BaseDao dao = new BaseDao();
    /**
     * Sent as the type parameter of every page query and set once in the constructor.
     */
    private final int recordType;

    public RecordDataSource(ActionDispatcher dispatcher, int recordType) {
        super(dispatcher);
        this.recordType = recordType;
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        // Any other action id is not handled here and yields null.
        if (actionId != QUERY_PAGE) {
            return null;
        }
        // The page number comes from params index 0 and the page size from index 1, with "1" and
        // "15" given to BaseDao.param as defaults; for example params {"3"} asks for page 3 with
        // 15 rows.
        return dao.getBean("query_expense_record", new TypeReference<BaseListBean<ComicCoinsRecord>>() {
        }, "type", recordType, "cur_page", BaseDao.param(params, 0, "1"), "page_size", BaseDao.param(params, 1, "15"));
    }
}
