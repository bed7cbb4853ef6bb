/*
 * Handles account-editing action ids by posting to the server through one BaseDao and returning
 * the result to the ActionHandler framework. For nickname, signature, sex, mobile binding and
 * email binding, a successful reply also writes the new value into the locally held UserInfo.
 * Password changes and code checks change no local state. An action id not listed here, other than
 * the verify-code button id, yields null.
 */
package com.melvenia.android.model.account;

import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.user.UserManager;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 帐号资料的请求：修改昵称、签名、性别、密码，绑定手机号、邮箱，以及绑定用的短信验证码。
 * 修改成功后同步本地保存的用户资料
 */
public class AccountModel extends ActionHandler {

    /** 修改昵称 {昵称} */
    public static final int MODIFY_NICK = 10092;
    /** 修改签名 {签名} */
    public static final int MODIFY_SIGNATURE = 10095;
    /** 修改密码 {原密码, 新密码} */
    public static final int MODIFY_PASSWORD = 10096;
    /** 校验短信验证码 {手机号, 验证码} */
    public static final int CHECK_VERIFY_CODE = 10104;
    /** 绑定手机号 {手机号, 验证码} */
    public static final int BIND_MOBILE = 10110;
    /** 绑定邮箱 {邮箱} */
    public static final int BIND_EMAIL = 10111;
    /** 修改性别 {性别：0未知 1男 2女} */
    public static final int MODIFY_SEX = 60005;

    /**
     * One DAO instance shared by every request this handler makes.
     */
    private final BaseDao dao = new BaseDao();

    public AccountModel(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        String first = BaseDao.param(params, 0, "");
        String second = BaseDao.param(params, 1, "");
        ActionResult<BaseBean> result;
        switch (actionId) {
            case MODIFY_NICK:
                result = dao.postBean("update_user_info", BaseBean.class, "nick_name", first);
                // The local copy changes only after the server confirms; after a failure it keeps
                // the old nickname.
                if (result.isSuccess()) {
                    localUser().nick_name = first;
                }
                return result;
            case MODIFY_SIGNATURE:
                result = dao.postBean("update_user_info", BaseBean.class, "signature", first);
                if (result.isSuccess()) {
                    localUser().signature = first;
                }
                return result;
            case MODIFY_SEX:
                result = dao.postBean("update_user_info", BaseBean.class, "sex", first);
                // The sex code is sent and stored as the raw string, such as "2".
                if (result.isSuccess()) {
                    localUser().sex = first;
                }
                return result;
            case MODIFY_PASSWORD:
                // Only the server is updated here; the local user is left as it is.
                return dao.postBean("modify_password", BaseBean.class, "old_password", first, "new_password", second);
            case CHECK_VERIFY_CODE:
                // Only checks the code; nothing is bound or stored locally.
                return dao.postBean("check_verify_code", BaseBean.class, "mobile", first, "verify_code", second);
            case BIND_MOBILE:
                result = dao.postBean("bind_mobile", BaseBean.class, "mobile", first, "verify_code", second);
                if (result.isSuccess()) {
                    // Stores the number in bindingMobile only after a successful bind.
                    localUser().bindingMobile = first;
                }
                return result;
            case BIND_EMAIL:
                result = dao.postBean("bind_email", BaseBean.class, "email", first);
                if (result.isSuccess()) {
                    localUser().email = first;
                }
                return result;
            default:
                // The verify-code button's view id also serves as the action id for requesting a
                // bind SMS code for the mobile number in the first parameter.
                if (actionId == R.id.btn_get_verify) {
                    return dao.postBean("get_verify_code", BaseBean.class, "mobile", first, "type", "bind");
                }
                // An unknown action id returns null rather than an error result.
                return null;
        }
    }

    /**
     * Returns whatever UserManager holds now; it must be non-null after a successful request, or
     * the field writes above throw a NullPointerException.
     */
    private static UserInfo localUser() {
        return UserManager.getUserInfo();
    }
}
