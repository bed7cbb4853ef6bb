/*
 * Wraps one LoginTipsInfo, which stays null until it is assigned.
 */
package com.brinevik.cmdm.entity.login;

/**
 * 登录成功后提示信息内容
 */
public class LoginTipsBean {
    public LoginTipsInfo tipsInfo;
}
