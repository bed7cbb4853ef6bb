/*
 * Holds a third-party login result. ThirdLoginInfo is an inner class, so createThirdLoginInfo
 * builds one tied to this bean, with accountType -1 until set.
 */
package com.brinevik.cmdm.entity.login;

import java.io.Serializable;

/**
 * 第三方登录后返回的用户数据
 */
public class ThirdLoginBean implements Serializable {

	public ThirdLoginInfo userInfo;

	public ThirdLoginInfo createThirdLoginInfo() {
		return new ThirdLoginInfo();
	}

	public class ThirdLoginInfo {
		public String account = "";// 用户账号
		// 0-移动手机登录,1-邮箱账号登录,2-电信手机登录,3-联通手机登录,4-虚拟手机登录,11-第三方QQ登录,12-第三方新浪登录,13-第三方微信登录
		public int accountType = -1;
		public String token = "";// 单点登录成功时返回的 token
	}
}
