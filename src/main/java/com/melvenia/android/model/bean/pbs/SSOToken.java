/*
 * Holds an SSO token with its result code, its lifetime in minutes and a locally stamped creation
 * time, and checks request success and expiry.
 */
package com.melvenia.android.model.bean.pbs;

import android.text.TextUtils;

public class SSOToken {	
	public int effectiveTime;
	
	public String resultCode;
	public String token;

	//本地添加字段，获取token时间
	public long createTime;
	
	// token是否失效
	public boolean isExpired() {
		// Minutes become milliseconds here. For example, 30 gives 1,800,000 ms. If createTime is
		// left 0, the token reads as expired.
		if (System.currentTimeMillis() - createTime > effectiveTime * 60 * 1000L) {
				return true;
		}
		return false;
	}
	
	// token请求是否成功
	public boolean isSuccess(){
		return (!TextUtils.isEmpty(resultCode)) && (!TextUtils.isEmpty(token))
				&& resultCode.equals("00000000");
	}
}
