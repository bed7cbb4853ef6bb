/*
 * Loads a page of the user's comments through MySpaceDao. First-page and load-more requests behave
 * the same, and other ids return null.
 */
package com.melvenia.android.model.source;

import com.melvenia.android.model.bean.space.MyCommentItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.httpImpl.MySpaceDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import java.io.IOException;

/**
 * 我的评论的请求：10000 / 10002 {页码, 每页条数} 取一页评论
 */
public class MyCommentModel extends ActionHandler {

    /** 第一页 */
    public static final int QUERY_FIRST_PAGE = 10000;
    /** 下一页 */
    public static final int QUERY_MORE = 10002;

    public MyCommentModel(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId != QUERY_FIRST_PAGE && actionId != QUERY_MORE) {
            return null;
        }
        // A page or size that isn't a number falls back to 1 or 20. Values aren't trimmed, so " 2"
        // becomes page 1.
        int page = parse(BaseDao.param(params, 0, "1"), 1);
        int pageSize = parse(BaseDao.param(params, 1, "20"), 20);
        try {
            BaseListBean<MyCommentItem> bean = new MySpaceDao().getMyComment(page, pageSize);
            // The result's code and message come from the bean's resCode and resMsg.
            return new ActionResult<BaseListBean<MyCommentItem>>(bean.resCode, bean.resMsg, bean);
        } catch (IOException e) {
            // Only IOException is turned into a result, and any other exception reaches the
            // caller.
            return new ActionResult<BaseListBean<MyCommentItem>>(1, "网络异常，请稍后重试", null);
        }
    }

    private static int parse(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
