package com.brinevik.api.service;

import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.BrandPage;

/**
 * 主题专题的一页：服务端 getThemeTopic（nodeId、pageIndex、pageSize），结果为 BrandPage。
 */
public class ThemeDetailService {

	public static final String ACTION_THEME_TOPIC = "getThemeTopic";

	public BrandPage getDetailPage(String nodeId, int pageIndex, int pageSize) {
		ApiResponse response = ApiClient.get(ACTION_THEME_TOPIC, ApiClient.params("nodeId", nodeId,
				"pageIndex", pageIndex, "pageSize", pageSize));
		if (response == null || !response.isSuccess() || !(response.getData() instanceof BrandPage)) {
			return null;
		}
		return (BrandPage) response.getData();
	}
}
