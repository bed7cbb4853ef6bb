/*
 * Copies the caller's raw map into string fields, resolves the endpoint URL by id through ApiUrls,
 * and hands both to PluginDao.getConnect. Every outcome is reported as keys on a new ConnectEntity
 * rather than as an exception.
 */
package com.melvenia.android.model.connect;

import com.melvenia.android.model.dao.httpImpl.PluginDao;
import com.melvenia.common.ApiUrls;
import com.brinevik.framwork.util.Logger;
import com.brinevik.pluginInterface.ConnectEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 主程序替插件访问服务器接口：id 为接口名，actionId 为访问方式（1 参数作请求头，2 参数作表单），
 * 应答原文放在 ConnectEntity 的 "result" 中，"code" 为 "0"（成功）或 "1"（失败，"msg" 为原因）
 */
public class ConnectionModel {

	@SuppressWarnings("rawtypes")
	public ConnectEntity getConnectEntity(String id, int actionId, Map params) {
		ConnectEntity entity = new ConnectEntity();
		HashMap<String, String> fields = new HashMap<String, String>();
		if (params != null) {
			for (Object key : params.keySet()) {
				Object value = params.get(key);
				// Keys and values are turned into strings, and null values become empty strings.
				// Example: {page: 2, tag: null} becomes {"page":"2","tag":""}.
				fields.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
			}
		}
		try {
			String result = new PluginDao().getConnect(ApiUrls.getUrl(id), actionId, fields);
			// A null result is reported as an unsupported actionId.
			if (result == null) {
				entity.putString("code", "1");
				entity.putString("msg", "unsupported action " + actionId);
			} else {
				entity.putString("code", "0");
				entity.putString("result", result);
			}
		} catch (Exception e) {
			// Any exception is logged with the id and turned into code "1". A null exception
			// message becomes the text "null" through String.valueOf.
			Logger.error("ConnectionModel", id + ": " + e);
			entity.putString("code", "1");
			entity.putString("msg", String.valueOf(e.getMessage()));
		}
		return entity;
	}
}
