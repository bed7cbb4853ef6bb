/*
 * Maps the topic detail requests to server calls. The instance handler hands each request to the
 * static request method with a new BaseDao, so another page can reuse the same mapping with its
 * own dao. The topic id is always param 0. The later params mean page and sub-page, comment text,
 * or sort and order, depending on the action.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.model.bean.cartoon.CartoonCommentItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonSubjectDetail;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.ViewActionHandler;

import org.codehaus.jackson.type.TypeReference;

/**
 * 专题详情（TopicDetailActivity）的请求，参数的第一项都是专题id：
 * <ul>
 * <li>10000 {专题, 页码, 子页码}：专题详情（CartoonSubjectDetail；接口 subject_detail_list）</li>
 * <li>10001 {专题, 页码}：专题评论（BaseListBean&lt;CartoonCommentItem&gt;；接口 subject_comment_list）</li>
 * <li>10002 {专题, 评论内容}：发表评论（接口 add_subject_comment）</li>
 * <li>10003 {专题, 排序, 顺序}：专题作品（BaseListBean&lt;CartoonItem&gt;；接口 subject_opus_list）</li>
 * </ul>
 */
public class TopicDetailModel extends TabMenuCallback {

    public static final int ACTION_DETAIL = 10000;
    public static final int ACTION_COMMENTS = 10001;
    public static final int ACTION_ADD_COMMENT = 10002;
    public static final int ACTION_OPUS = 10003;
    /**
     * Page size is sent only with the comments request; the detail and works requests send no
     * page_size.
     */
    public static final int PAGE_SIZE = 12;

    public TopicDetailModel(ViewActionHandler viewActionHandler) {
        super(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        // A new BaseDao for each request, so no dao state carries from one call to the next.
        return request(new BaseDao(), actionId, params);
    }

    /**
     * 专题的请求（两个专题页面共用）
     */
    public static ActionResult request(BaseDao dao, int actionId, Object params) {
        // A single non-array param becomes the topic id and leaves the rest at defaults; "7" asks
        // for detail page 1, sub-page 1 of topic 7.
        String[] values = params instanceof String[] ? (String[]) params
                : new String[] {params == null ? "" : String.valueOf(params)};
        String topicId = BaseDao.param(values, 0, "");
        switch (actionId) {
            case ACTION_DETAIL:
                return dao.getBean("subject_detail_list", CartoonSubjectDetail.class, "item_id", topicId,
                        "cur_page", BaseDao.param(values, 1, "1"), "sub_page", BaseDao.param(values, 2, "1"));
            case ACTION_COMMENTS:
                // The page defaults to "1" and the size is fixed at 12.
                return dao.getBean("subject_comment_list", new TypeReference<BaseListBean<CartoonCommentItem>>() {
                }, "item_id", topicId, "cur_page", BaseDao.param(values, 1, "1"), "page_size", PAGE_SIZE);
            case ACTION_ADD_COMMENT:
                // A missing second value sends an empty body.
                return dao.postBean("add_subject_comment", BaseBean.class, "subject_id", topicId, "body",
                        BaseDao.param(values, 1, ""));
            case ACTION_OPUS:
                // Sort and order both default to "0".
                return dao.getBean("subject_opus_list", new TypeReference<BaseListBean<CartoonItem>>() {
                }, "item_id", topicId, "sort", BaseDao.param(values, 1, "0"), "order", BaseDao.param(values, 2, "0"));
            default:
                return null;
        }
    }
}
