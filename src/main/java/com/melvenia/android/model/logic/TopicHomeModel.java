/*
 * Fetches one page of the topic list, 12 items per page, and answers only the list action.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.model.bean.cartoon.CartoonSubjectItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.ViewActionHandler;

import org.codehaus.jackson.type.TypeReference;

/**
 * 专题首页（TopicHomeActivity）的请求：10000 {页码} 专题列表的一页（BaseListBean&lt;CartoonSubjectItem&gt;；
 * 接口 subject_list）
 */
public class TopicHomeModel extends TabMenuCallback {

    public static final int ACTION_LIST = 10000;
    public static final int PAGE_SIZE = 12;

    private final BaseDao dao = new BaseDao();

    public TopicHomeModel(ViewActionHandler viewActionHandler) {
        super(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        if (actionId != ACTION_LIST) {
            return null;
        }
        // The page is taken from the first array entry (default "1"), else the param's string
        // form, else "1"; the Integer 3 gives "3" and an empty array gives "1".
        String page = params instanceof String[] ? BaseDao.param((String[]) params, 0, "1")
                : params == null ? "1" : String.valueOf(params);
        // page_size is sent as an int, and the page as a string.
        return dao.getBean("subject_list", new TypeReference<BaseListBean<CartoonSubjectItem>>() {
        }, "cur_page", page, "page_size", PAGE_SIZE);
    }
}
