/*
 * Startup configuration held in public fields: server time defaulting to 0, a help-page URL
 * defaulting to empty, and update info that stays null unless assigned.
 */
package com.brinevik.cmdm.entity.config;

import com.brinevik.cmdm.entity.appupdate.CheckNewVersion;

import java.io.Serializable;

/**开机配置信息
 * */
public class BootConfigBean implements Serializable {
	public long systemTime = 0;// 系统时间
	public String faqHelpUrl = "";// 创作帮助页面url
	//	安装包更新信息
	public CheckNewVersion newVersionInfo;// 版本信息
}
