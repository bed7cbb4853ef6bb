/*
 * Pairs a user avatar id and URL read from JSON. Both default to empty strings.
 */
package com.melvenia.android.model.bean.login;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 用户头像
 */
public class UserIcon {

	/**用户头像ID*/
	@JsonProperty("user_thum_id")
	public String iconId  = "";
	
	/**用户头像url*/
	@JsonProperty("user_thum_url")
	public String iconUrl = "";
	
	public UserIcon(){
		
	}
}
