/*
 * Maps each login-page action id, mostly resource ids from R, to one server call. Registration,
 * password reset, the verify code and quick upgrade post their parameters, while upgrade info and
 * login tips are plain fetches. Unknown action ids return null.
 */
package com.melvenia.android.model.handler;

import com.melvenia.android.model.bean.MiguUpgradeInfo;
import com.melvenia.android.model.bean.login.TipsResponse;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 登录、注册、找回密码、升级为咪咕用户的请求（登录本身由PurchaseDispatcher的登录业务发出）：
 * btn_get_verify {手机号} 短信验证码（注册和找回密码共用，号码是否已注册由注册、重设时检查）；btn_register {手机号, 验证码, 密码} 手机号注册；
 * email_register_confirm {邮箱, 密码} 邮箱注册；btn_reset_pwd {手机号, 验证码, 新密码} 手机号重设密码；
 * email_reset_pwd {邮箱} 发重设密码邮件；10112 升级信息；btnQuickUpgrade {手机号, 验证码} 快速升级；
 * tips_click_here 登录页的提示
 */
public class LoginRequestHandler extends ActionHandler {

    /** 取升级信息 */
    public static final int QUERY_UPGRADE_INFO = 10112;

    private final BaseDao dao = new BaseDao();

    public LoginRequestHandler(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        // All three positions are read up front with an empty-string default, so a branch that
        // needs fewer simply ignores the rest, and a missing one is sent as "".
        String first = BaseDao.param(params, 0, "");
        String second = BaseDao.param(params, 1, "");
        String third = BaseDao.param(params, 2, "");
        // The first parameter is a mobile number for the SMS, register, reset and upgrade branches
        // but an email address for the two email branches.
        if (actionId == R.id.btn_get_verify) {
            return dao.postBean("get_verify_code", BaseBean.class, "mobile", first);
        } else if (actionId == R.id.btn_register) {
            return dao.postBean("register", BaseBean.class, "mobile", first, "verify_code", second, "password", third);
        } else if (actionId == R.id.email_register_confirm) {
            return dao.postBean("register_by_email", BaseBean.class, "email", first, "password", second);
        } else if (actionId == R.id.btn_reset_pwd) {
            return dao.postBean("reset_password", BaseBean.class, "mobile", first, "verify_code", second, "password", third);
        } else if (actionId == R.id.email_reset_pwd) {
            return dao.postBean("reset_password_by_email", BaseBean.class, "email", first);
        } else if (actionId == QUERY_UPGRADE_INFO) {
            // Upgrade info and login tips take no parameters and use GET, unlike the other
            // branches, which all POST.
            return dao.getBean("query_upgrade_info", MiguUpgradeInfo.class);
        } else if (actionId == R.id.btnQuickUpgrade) {
            return dao.postBean("quick_upgrade", BaseBean.class, "mobile", first, "verify_code", second);
        } else if (actionId == R.string.tips_click_here) {
            return dao.getBean("query_login_tips", TipsResponse.class);
        }
        return null;
    }
}
