/*
 * Request layer over BaseDao.postBean: each method posts one named action with alternating key and
 * value arguments, and the answer is parsed into a LoginInfo result.
 */
package com.melvenia.android.view.purchase;

import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;

/**
 * 登录请求：帐号密码登录，第三方帐号（QQ、微博、微信）登录
 */
public class UserLoginModel extends BaseDao {

    /** 帐号密码登录 */
    public static final String ACTION_LOGIN = "user_login";
    /** 第三方帐号登录 */
    public static final String ACTION_THIRD_PARTY_LOGIN = "third_party_login";

    /**
     * 以帐号（手机号或邮箱）和密码登录
     */
    public ActionResult<LoginInfo> login(String account, String password) {
        return postBean(ACTION_LOGIN, LoginInfo.class, "account", account, "password", password);
    }

    /**
     * 第三方帐号登录
     *
     * @param info {第三方id, 昵称, 头像地址, 简介, 性别(0未知 1男 2女), 帐号类型(11 QQ 12 微博 13 微信)}
     */
    public ActionResult<LoginInfo> thirdPartyLogin(String[] info) {
        // Missing or null items become empty strings, so a short or null info array still sends
        // all six fields.
        return postBean(ACTION_THIRD_PARTY_LOGIN, LoginInfo.class, "third_party_id", at(info, 0), "nick_name", at(info, 1),
                "avatar", at(info, 2), "description", at(info, 3), "sex", at(info, 4), "user_type", at(info, 5));
    }

    /**
     * For example, values {"1", "nick"} with index 3 gives "", and so does any index of a null
     * array.
     */
    private static String at(String[] values, int index) {
        return values != null && index < values.length && values[index] != null ? values[index] : "";
    }
}
