package com.melvenia.android.model.bean.login;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.setting.SystemSetting;
import com.melvenia.common.enums.LoginState;

/** 
 * 登录实体信息
 */
public class LoginInfo extends BaseBean {
	
    @m_2(a = "entity_info")
    public String entity_info;
    
	@m_2(a="user_info")
	public UserInfo user_info;
	
	
	/**
	 * GroupPay 账户是否需要绑定移动账号 0--不绑，1--绑
	 * 
	 * 自有账户时该字段值总为0
	 */
	@m_2(a="is_bind_addr")
	public int is_bind_addr;
	
	/**是否为实体用户*/
	@m_2(a="is_entity")
	public int is_entity;
	 
	
	@m_2(a="bracket_info")
	public ApkUpdateInfo bracket_info;

    /**
     * 系统设置
     */
    @m_2(a = "system_setting")
    public SystemSetting systemSetting;
	
	@m_2(a="show_info")
	public String showMsg = "";
	
	@m_2(a="award_hint")
	public String awardHint = "";
	
	/** 是否激活我的移动，1-需要激活，0-不用激活*/
	@m_2(a="need_activation")
	public int need_activation = 0;
	
	public LoginState userStatusEnum = LoginState.None;
	
	public LoginInfo() {
		
	}

	/**
	 *@return need_activation 为1时返回true
	 */
	public boolean isNeedActivation() {
		
		return need_activation == 1; 
	}
}
