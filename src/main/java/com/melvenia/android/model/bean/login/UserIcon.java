package com.melvenia.android.model.bean.login;

import c.a.a.a.m_2;

/**
 * 用户头像
 */
public class UserIcon {

	/**用户头像ID*/
	@m_2(a = "user_thum_id")
	public String iconId  = "";
	
	/**用户头像url*/
	@m_2(a = "user_thum_url")
	public String iconUrl = "";
	
	public UserIcon(){
		
	}
}
