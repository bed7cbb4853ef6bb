/*
 * Interprets toastType: any positive value counts as having a tip, and 1, 2, 3 and 4 each match
 * one specific check.
 */
package com.brinevik.cmdm.entity.login;

/**
 * 登录成功后处理返回值
 */
public class LoginTipsInfo {
    public String tips;
    // 0：无提示     1：接收提示【即提示开通VIP会员信息】      2：接收提示【即续费VIP】
    public int toastType=0;
	// 显示登陆tips
	public boolean hasTips(){
		return toastType > 0;
	}
	// 提示开通VIP会员信息
	public boolean isNeedOpenVip(){
		return toastType == 1;
	}
	// 提示续费VIP
	public boolean isNeedRenewalsVip(){
		return toastType == 2;
	}

	/**
	 * Type 3 also makes hasTips true.
	 */
	public boolean isAutoUpdateMSPackage(){
		return toastType == 3;
	}

	//有奖励
	public boolean hasAwards(){
		return toastType == 4;
	}
}
