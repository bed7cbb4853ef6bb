package com.brinevik.api.service;

import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.BrandPage;
import com.brinevik.model.dto.theme.ThemeDetailInfoDto;

/**
 * 主题专题的一页：服务端 getThemeTopic（nodeId、pageIndex、pageSize），结果为 BrandPage。
 */
public class ThemeDetailService {

	public static final String ACTION_THEME_TOPIC = "getThemeTopic";
	/** 单个主题的详情：服务端 getThemeDetail（id），结果为 ThemeDetailInfoDto */
	public static final String ACTION_THEME_DETAIL = "getThemeDetail";

	public BrandPage getDetailPage(String nodeId, int pageIndex, int pageSize) {
		ApiResponse response = ApiClient.get(ACTION_THEME_TOPIC, ApiClient.params("nodeId", nodeId,
				"pageIndex", pageIndex, "pageSize", pageSize));
		if (response == null || !response.isSuccess() || !(response.getData() instanceof BrandPage)) {
			return null;
		}
		return (BrandPage) response.getData();
	}

	/** 在后台线程调用；取不到时返回 null */
	public ThemeDetailInfoDto getDetailInfo(String id) {
		ApiResponse response = ApiClient.get(ACTION_THEME_DETAIL, ApiClient.params("id", id));
		if (response == null || !response.isSuccess() || !(response.getData() instanceof ThemeDetailInfoDto)) {
			return null;
		}
		return (ThemeDetailInfoDto) response.getData();
	}
}
