/*
 * Fetches the current user's consumption and package info with getConsumeInfo, using the user id
 * held in AppConfig.
 */
package com.brinevik.service.impl;

import com.brinevik.api.ApiClient;
import com.brinevik.config.AppConfig;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.combo.ConsumeInfo;

/**
 * 当前用户的消费与套餐：服务端 getConsumeInfo（userId）。
 */
public class ConsumeInfoLoader {

	public static final String ACTION_CONSUME_INFO = "getConsumeInfo";

	/** 消费信息，失败时为 null */
	public ConsumeInfo loadConsumeInfo() {
		ApiResponse response = ApiClient.get(ACTION_CONSUME_INFO, ApiClient.params("userId", AppConfig.userId));
		// A missing response, a failed status or a payload of another type all give null.
		if (response == null || !response.isSuccess() || !(response.getData() instanceof ConsumeInfo)) {
			return null;
		}
		return (ConsumeInfo) response.getData();
	}
}
