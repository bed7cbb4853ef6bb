/*
 * Submits user feedback for action 70004. The content and contact come from the first two
 * parameters and are sent through FeedSubmitDao with the current user id. The returned bean is
 * wrapped by ResponseBeanFactory. An I/O failure becomes a code-1 network error. Other action ids
 * return null.
 */
package com.melvenia.android.model.handler;

import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.httpImpl.FeedSubmitDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import java.io.IOException;

/**
 * 意见反馈的请求：70004 {内容, 联系方式} 提交反馈（带上当前用户id）
 */
public class FeedbackActionHandler extends ActionHandler {

    /** 提交反馈 */
    public static final int SUBMIT_FEEDBACK = 70004;

    public FeedbackActionHandler(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId != SUBMIT_FEEDBACK) {
            return null;
        }
        try {
            String userId = UserSession.getUserId();
            // Missing parameters are sent as empty strings, and a signed-out user as an empty id.
            BaseBean bean = new FeedSubmitDao().feedSubmit(BaseDao.param(params, 0, ""), BaseDao.param(params, 1, ""),
                    userId == null ? "" : userId);
            return ResponseBeanFactory.createResponseBean(bean, bean);
        } catch (IOException e) {
            return new ActionResult<BaseBean>(1, "网络异常，请稍后重试", null);
        }
    }
}
