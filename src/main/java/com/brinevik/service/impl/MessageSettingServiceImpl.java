/*
 * Reads and saves message push settings through the server, and keeps the selected ones as text in
 * the MessageSetting preferences. Each successful getMessageSettings rewrites that text.
 * getSavedSettings parses it back into selected settings that carry only type and timing.
 */
package com.brinevik.service.impl;

import android.content.Context;

import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.PageResult;
import com.brinevik.model.dto.setting.MessageSetting;
import com.brinevik.service.MessageSettingService;

import java.util.ArrayList;

/**
 * 消息推送设置经服务端 getMessageSetting / saveMessageSetting 读写；
 * 最近一次取得的设置保存在本地，离线时沿用。
 */
public class MessageSettingServiceImpl implements MessageSettingService {

	public static final String ACTION_GET = "getMessageSetting";
	public static final String ACTION_SAVE = "saveMessageSetting";

	private static final String PREFS = "MessageSetting";

	private final Context context;

	public MessageSettingServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public ArrayList getMessageSettings(String userId) {
		ApiResponse response = ApiClient.get(ACTION_GET, ApiClient.params("userId", userId));
		// Any failure gives null and keeps the earlier saved text.
		if (response == null || !response.isSuccess() || !(response.getData() instanceof PageResult)) {
			return null;
		}
		ArrayList<MessageSetting> settings = new ArrayList<MessageSetting>();
		for (Object item : ((PageResult) response.getData()).getItems()) {
			if (item instanceof MessageSetting) {
				settings.add((MessageSetting) item);
			}
		}
		remember(settings);
		return settings;
	}

	@Override
	public boolean saveMessageSetting(String userId, int settingId) {
		// Only the server's success flag is returned; the local saved text is not updated here.
		ApiResponse response = ApiClient.post(ACTION_SAVE, ApiClient.params("userId", userId, "settingId", settingId));
		return response != null && response.isSuccess();
	}

	/** 本地保存的已选设置（type 与 timing），供离线时的定时推送使用 */
	public ArrayList<MessageSetting> getSavedSettings() {
		ArrayList<MessageSetting> settings = new ArrayList<MessageSetting>();
		String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("selected", "");
		// Entries split on ';' and each entry on its first ','. "1,08:00;2,21:30" gives two
		// settings. An empty preference yields one empty entry, which has no comma and is skipped,
		// so the list is empty.
		for (String entry : saved.split(";")) {
			String[] parts = entry.split(",", 2);
			if (parts.length == 2) {
				MessageSetting setting = new MessageSetting();
				setting.setType(parts[0]);
				setting.setTiming(parts[1]);
				setting.setSelected(true);
				settings.add(setting);
			}
		}
		return settings;
	}

	private void remember(ArrayList<MessageSetting> settings) {
		StringBuilder sb = new StringBuilder();
		for (MessageSetting setting : settings) {
			// Only selected settings with a timing are kept. The text is written even when empty,
			// which clears older selections.
			if (setting.isSelected() && setting.getTiming() != null) {
				if (sb.length() > 0) {
					sb.append(';');
				}
				sb.append(setting.getType()).append(',').append(setting.getTiming());
			}
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("selected", sb.toString()).commit();
	}
}
