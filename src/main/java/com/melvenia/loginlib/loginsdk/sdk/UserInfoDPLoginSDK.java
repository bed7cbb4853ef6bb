/*
 * Holds the current LoginBean statically. getUserInfo creates an empty bean when none is set, so
 * it never returns null, and clear makes the next get create a fresh one.
 */
package com.melvenia.loginlib.loginsdk.sdk;

import com.melvenia.loginlib.loginsdk.bean.LoginBean;

public class UserInfoDPLoginSDK {
	
    private static LoginBean userInfo = null;
	
	public static void setUserInfo(LoginBean userinfo){
		UserInfoDPLoginSDK.userInfo = userinfo;
	}
	
	public static LoginBean getUserInfo() {
		if (userInfo == null) {
			userInfo = new LoginBean();
		}
		return userInfo;
	}
	public static void clear(){
		userInfo = null;
	}
}
