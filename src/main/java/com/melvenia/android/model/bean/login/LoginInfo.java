/*
 * Login response body bound by Jackson. It holds the user profile, optional update info, system
 * settings, several integer flags and a local login state that starts at None.
 */
package com.melvenia.android.model.bean.login;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.setting.SystemSetting;
import com.melvenia.common.enums.LoginState;

/** 
 * 登录实体信息
 */
public class LoginInfo extends BaseBean {
	
    @JsonProperty("entity_info")
    public String entity_info;
    
	/**
	 * Parsed into UserInfo, where the account-type and binding checks live.
	 */
	@JsonProperty("user_info")
	public UserInfo user_info;
	
	
	/**
	 * GroupPay 账户是否需要绑定移动账号 0--不绑，1--绑
	 * 
	 * 自有账户时该字段值总为0
	 */
	@JsonProperty("is_bind_addr")
	public int is_bind_addr;
	
	/**是否为实体用户*/
	@JsonProperty("is_entity")
	public int is_entity;
	 
	
	/**
	 * Uses the same bracket_info key and ApkUpdateInfo type as CheckApkUpdateInfo, so update data
	 * can arrive with the login response.
	 */
	@JsonProperty("bracket_info")
	public ApkUpdateInfo bracket_info;

    /**
     * 系统设置
     */
    @JsonProperty("system_setting")
    public SystemSetting systemSetting;
	
	@JsonProperty("show_info")
	public String showMsg = "";
	
	@JsonProperty("award_hint")
	public String awardHint = "";
	
	/** 是否激活我的移动，1-需要激活，0-不用激活*/
	@JsonProperty("need_activation")
	public int need_activation = 0;
	
	/**
	 * Starts as LoginState.None, and nothing in this class changes it.
	 */
	public LoginState userStatusEnum = LoginState.None;
	
	public LoginInfo() {
		
	}

	/**
	 *@return need_activation 为1时返回true
	 */
	public boolean isNeedActivation() {
		
		// Only exactly 1 counts. The default 0 and any other value mean no activation is needed.
		return need_activation == 1; 
	}
}
