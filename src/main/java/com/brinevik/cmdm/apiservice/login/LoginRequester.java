/*
 * Sends three login-related POST requests through PostRequestBuild, each using the Context given
 * at construction. verifyAndGetUserInfo and getTipsAfterLogin deliver their results to a
 * RequestListener. verifyAndGetUserInfoByHy instead returns the ResponseBean from build() to its
 * caller. In both verify methods the needProgress argument is inverted, so passing true hides the
 * progress indicator.
 */
package com.brinevik.cmdm.apiservice.login;

import android.content.Context;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.login.LoginTipsBean;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.util.HashMap;

public class LoginRequester {

    private Context context;

    public LoginRequester(Context context) {
        this.context = context;
    }

    /**
     * 用户信息验证与获取
     * 传入 true 时不显示进度
     */
    public void verifyAndGetUserInfo(boolean needProgress, RequestListener requestListener) {
        // The flag is negated here, so a caller passing true produces setNeedProgress(false). No
        // parameter map is set, and the response is gzip-compressed and parsed as UserLoginInfo.
        PostRequestBuild.create(context)
                .setApiName("veriAndGetUserInfo")
                .setParamClass(UserLoginInfo.class)
                .setNeedProgress(!needProgress)
                .setNeedGzip(true)
                .build(requestListener);
    }

    /**
     * 通过令牌同步验证并获取用户信息
     * 传入 true 时不显示进度
     */
    public ResponseBean verifyAndGetUserInfoByHy(String token, boolean needProgress) {
        // The token is the only entry in this parameter map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("miguToken", token);
        // build() is called without a listener, so the ResponseBean comes back as the return value
        // rather than through a callback.
        return PostRequestBuild.create(context)
                .setApiName("veriAndGetUserInfoByHy")
                .setParamClass(UserLoginInfo.class)
                .setParamMap(map)
                .setNeedProgress(!needProgress)
                .setNeedGzip(true)
                .build();
    }

    /**
     * 获取登录tips
     */
    public void getTipsAfterLogin(RequestListener requestListener) {
        // Progress is always off and gzip is not requested. No parameters are sent, and the result
        // is parsed as LoginTipsBean.
        PostRequestBuild.create(context)
                .setApiName("getTipsAfterLogin")
                .setParamClass(LoginTipsBean.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

}
