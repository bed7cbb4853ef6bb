package com.brinevik.service;

import java.util.ArrayList;

/**
 * 消息推送设置：向服务端取某用户的设置项，并保存用户的选择。
 */
public interface MessageSettingService {

	/** 用户 userId 的设置项（MessageSetting），失败时为 null */
	ArrayList getMessageSettings(String userId);

	/** 选中设置项 settingId，返回是否成功 */
	boolean saveMessageSetting(String userId, int settingId);
}
