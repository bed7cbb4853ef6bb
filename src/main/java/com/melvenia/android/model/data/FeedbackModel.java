/*
 * Checks the feedback text, posts it through postBean to feed_submit, and rewraps the BaseBean
 * result as an ActionResult of Object.
 */
package com.melvenia.android.model.data;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;

/**
 * 意见反馈（接口 feed_submit：content、email、sicid）
 */
public class FeedbackModel extends BaseDao {

    /**
     * @param content 反馈内容
     * @param email   联系方式
     * @param sicid   反馈来源
     * @return 结果码与服务器的提示；内容为空时不发送，结果码为1
     */
    public ActionResult<Object> send(String content, String email, String sicid) {
        // Whitespace-only content is rejected locally. For example, three spaces trim to length 0
        // and give code 1 with no request sent.
        if (content == null || content.trim().length() == 0) {
            return new ActionResult<Object>(1, "请输入内容", null);
        }
        ActionResult<BaseBean> result = postBean("feed_submit", BaseBean.class, "content", content, "email", email,
                "sicid", sicid);
        return new ActionResult<Object>(result.code, result.message, result.getData());
    }
}
