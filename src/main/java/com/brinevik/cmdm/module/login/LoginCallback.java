/*
 * Base for login outcome callbacks. Subclasses must implement doAction; every other hook has an
 * empty default and is overridden only when needed.
 */
package com.brinevik.cmdm.module.login;

import com.brinevik.cmdm.entity.login.UserLoginInfo;

public abstract class LoginCallback {
    public void beforeLogin(int loginType) {
    }
    public void afterLogin(UserLoginInfo userLoginInfo) {

    }


    public abstract void doAction(boolean isSuccess);

    /**
     * 登录取消，默认不做任何处理
     */
    public void loginCancel() {
    }

    public void loginFail(int code, String response) {
    }

    /**
     * 服务器保存历史记录之后回调此方法
     */
    public void afterSaveHistoryInServer() {

    }
}
