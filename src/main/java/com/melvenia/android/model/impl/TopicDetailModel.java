/*
 * Binds the comic topic detail page to the shared topic-detail request logic: every action id and
 * parameter is passed unchanged, together with this model's own BaseDao, to that logic's static
 * request method.
 */
package com.melvenia.android.model.impl;

import android.content.Context;

import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseModel;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 漫画专题详情（CartoonTopicDetailActivity）的请求，与专题详情页面相同
 * （见 {@link com.melvenia.android.model.logic.TopicDetailModel}：10000 详情、10001 评论、10002 发表评论、10003 作品）
 */
public class TopicDetailModel extends BaseModel {

    private final BaseDao dao = new BaseDao();

    public TopicDetailModel(ViewActionHandler viewActionHandler) {
        super(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        // The fully qualified name is needed because the logic class has the same simple name as
        // this one.
        return com.melvenia.android.model.logic.TopicDetailModel.request(dao, actionId, params);
    }
}
