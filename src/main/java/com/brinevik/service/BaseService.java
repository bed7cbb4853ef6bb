/*
 * Answers plugin JSON requests. query parses the request and picks an operation by operatId: 1
 * loads a catalogue and 2 opens a chapter, both through PluginManager. The reply is a map turned
 * into JSON by JsonUtil. A parse error, a missing key, an unknown operation or any thrown
 * exception falls through to a code 1 failure reply.
 */
package com.brinevik.service;

import android.app.Service;

import com.melvenia.android.base.bean.RecmdItem;
import com.melvenia.business.plugin.PluginManager;
import com.melvenia.common.session.UserSession;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.JsonUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Q版书插件绑定的服务：插件以json请求（operatId 选操作）调用 query，应答为json（code 0 成功，1 失败）
 * <ul>
 * <li>1 目录：channelId、opusId、keyWord（可无）→ list（各章）、opusName</li>
 * <li>2 下载一章：channelId、opusId、contentId、contentName、index、isFree</li>
 * </ul>
 */
public abstract class BaseService extends Service {

	/** 最近一次被绑定的服务 */
	protected static BaseService currentService;

	/** 插件类型（Q版书为52） */
	protected int serviceType;

	/**
	 * Every path returns a JSON string, and the reply map holds code and msg on each of them.
	 */
	public String query(String query) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			JSONObject request = new JSONObject(query);
			String userId = UserSession.getUserId();
			switch (request.getInt("operatId")) {
				case 1: {
					ActionResult<RecmdItem> catalogue = new PluginManager().loadPluginData(
							String.valueOf(request.getInt("channelId")), request.getString("opusId"),
							request.optString("keyWord", ""), userId);
					// On failure the reply carries code 1 and the catalogue's own message, with no
					// list or opusName.
					if (catalogue.isOk()) {
						result.put("code", 0);
						result.put("msg", "success");
						result.put("opusName", catalogue.data.opusName);
						result.put("list", catalogue.data.list);
					} else {
						result.put("code", 1);
						result.put("msg", catalogue.message);
					}
					return JsonUtil.toJson(result);
				}
				case 2: {
					boolean added = new PluginManager().openPlugin(request.getInt("channelId"),
							request.getString("opusId"), request.getString("contentId"),
							request.getString("contentName"), "", request.getInt("index"), request.getInt("isFree"),
							"", userId, "", "");
					// The code is 0 even when openPlugin returns false, so only msg tells
					// "success" from "queued".
					result.put("code", 0);
					result.put("msg", added ? "success" : "queued");
					return JsonUtil.toJson(result);
				}
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached by unknown operatId values and by any exception, such as getInt on a missing
		// key.
		result.put("code", 1);
		result.put("msg", "failure");
		return JsonUtil.toJson(result);
	}
}
