package com.brinevik.service;

import java.util.List;

/**
 * 当前账号：用户编号与其消息推送设置。
 */
public interface AccountModel {

	/** 当前用户编号，未登录时为空串 */
	String getUserId();

	/** 当前用户的消息推送设置（MessageSetting） */
	List getSettings();
}
