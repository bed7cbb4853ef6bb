/*
 * Returns a page of topic works whatever the action id, because onRequest never reads the id; the
 * params are the topic id and the page.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

/**
 * 彩印专题（CaiYinTopicActivity）的请求：任何action {专题id, 页码} 都是专题作品的一页
 * （BaseListBean&lt;CartoonItem&gt;；接口 subject_opus_page，item_id、cur_page、page_size）
 */
public class TopicModel extends ActionHandler {

    public static final int PAGE_SIZE = 12;

    private final BaseDao dao = new BaseDao();

    public TopicModel(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        // A missing id sends "" and a missing page sends "1"; the page size is fixed at 12.
        return dao.getBean("subject_opus_page", new TypeReference<BaseListBean<CartoonItem>>() {
        }, "item_id", BaseDao.param(params, 0, ""), "cur_page", BaseDao.param(params, 1, "1"), "page_size", PAGE_SIZE);
    }
}
