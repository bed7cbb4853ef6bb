/*
 * SSO token read from XML fields. It counts as valid only when resultCode and token are both
 * non-empty and the code matches exactly, and it expires effectiveTime minutes after createTime.
 */
package com.brinevik.cmdm.entity.login;

import android.text.TextUtils;

import com.brinevik.core.xml.XMLHelper;

/**
 * SSO Token类
 */
public class SSOToken {

	// 默认超时的周期单位是分钟
	public int effectiveTime;

	@XMLHelper.XMLField("resultCode")
	public String resultCode;

	@XMLHelper.XMLField("token")
	public String token;

	public long createTime;

	public boolean isExpired() {
		// Minutes become milliseconds; for example, 30 gives 1,800,000, so a token created more
		// than 30 minutes ago is expired.
		if (System.currentTimeMillis() - createTime > effectiveTime * 60 * 1000) {
			return true;
		}
		return false;
	}

	public boolean isSuccess(){
		if (TextUtils.isEmpty(resultCode) || TextUtils.isEmpty(token)) return false;
		else return resultCode.equals("00000000");
	}

}
