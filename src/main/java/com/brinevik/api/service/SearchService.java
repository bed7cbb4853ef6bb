package com.brinevik.api.service;

import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;

/**
 * 搜索：服务端 search（searchType 1 按频道关键字、2 按主题、3 按首字母；channelId、keyword、pageIndex、
 * pageSize），结果为 PageResult；热门关键字为 getHotKeywords（channelId）。
 */
public class SearchService {

	public static final String ACTION_SEARCH = "search";
	public static final String ACTION_HOT_KEYWORDS = "getHotKeywords";

	public PageResult searchByChannel(int channelId, String keyword, int pageIndex, int pageSize) {
		return search(1, channelId, keyword, pageIndex, pageSize);
	}

	public PageResult searchByTheme(String keyword, int channelId, int pageIndex, int pageSize) {
		return search(2, channelId, keyword, pageIndex, pageSize);
	}

	public PageResult searchByLetter(String letter, int channelId, int pageIndex, int pageSize) {
		return search(3, channelId, letter, pageIndex, pageSize);
	}

	/** 频道 channelId 的热门关键字（字符串），失败时为 null */
	public ArrayList loadKeywords(int channelId) {
		ApiResponse response = ApiClient.get(ACTION_HOT_KEYWORDS, ApiClient.params("channelId", channelId));
		if (response == null || !response.isSuccess() || !(response.getData() instanceof PageResult)) {
			return null;
		}
		return ((PageResult) response.getData()).getItems();
	}

	private PageResult search(int searchType, int channelId, String keyword, int pageIndex, int pageSize) {
		ApiResponse response = ApiClient.get(ACTION_SEARCH, ApiClient.params("searchType", searchType,
				"channelId", channelId, "keyword", keyword, "pageIndex", pageIndex, "pageSize", pageSize));
		if (response == null || !response.isSuccess() || !(response.getData() instanceof PageResult)) {
			return null;
		}
		return (PageResult) response.getData();
	}
}
