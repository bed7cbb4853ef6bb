/*
 * Sends the change-password request: the old and new passwords come from a String[] param and are
 * posted to the modify_password interface, and the server's BaseBean answer is returned as the
 * result.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 修改密码页面的业务逻辑：10096 {原密码, 新密码} 修改密码
 */
public class ChangePasswordLogic extends TabMenuCallback {

    public static final int MODIFY_PASSWORD = 10096;

    private final BaseDao dao = new BaseDao();

    public ChangePasswordLogic(ViewActionHandler viewActionHandler) {
        super(viewActionHandler);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        if (actionId != MODIFY_PASSWORD) {
            return null;
        }
        // Any other param type becomes an empty array, so both fields fall back to the
        // empty-string default passed to BaseDao.param.
        String[] values = params instanceof String[] ? (String[]) params : new String[0];
        return dao.postBean("modify_password", BaseBean.class, "old_password", BaseDao.param(values, 0, ""),
                "new_password", BaseDao.param(values, 1, ""));
    }
}
