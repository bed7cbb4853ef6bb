/*
 * Loads the current user's account summary for the More page, but only when logged in; otherwise
 * it answers at once with a successful result and no data, without a server call.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.model.bean.space.MyZone;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.enums.LoginState;
import com.melvenia.common.session.UserSession;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

/**
 * "更多"页面的业务：-10000 取当前用户的昵称、积分和漫币（接口 query_my_space_info）；
 * 未登录时结果为空（页面显示登录入口）
 */
public class MoreLogic extends LogicBase {

    public static final int LOAD_ACCOUNT = -10000;

    private final BaseDao dao = new BaseDao();

    public MoreLogic(ViewActionHandler viewActionHandler) {
        super(viewActionHandler);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        if (actionId != LOAD_ACCOUNT) {
            return null;
        }
        // Any LoginState other than Login takes this branch.
        if (UserSession.getLoginState() != LoginState.Login) {
            return new ActionResult<MyZone>(ActionResult.SUCCESS, null);
        }
        return dao.getBean("query_my_space_info", MyZone.class);
    }
}
