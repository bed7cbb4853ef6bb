/*
 * Loads the "my space" lists page by page. Each typed query goes through request, which calls
 * getMyItems with user id, type, work id, page index and page size, and returns the PageResult or
 * null. The bookmark methods take the user id as a parameter; the others read it from AppConfig.
 * loadAll calls getMySpace instead, for the overview sections.
 */
package com.brinevik.service.impl;

import android.content.Context;

import com.brinevik.api.ApiClient;
import com.brinevik.config.AppConfig;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;

/**
 * “我的空间”的数据：收藏、评论、订购、书签、最近浏览等，按类型分页向服务端 getMyItems 请求
 * （userId、type、opusId、pageIndex、pageSize），结果为 PageResult。
 */
public class PagingDataLoader {

	public static final String ACTION_MY_ITEMS = "getMyItems";
	public static final String ACTION_MY_SPACE = "getMySpace";

	/** 类型：收藏 */
	public static final int TYPE_COLLECTION = 1;
	/** 类型：书签 */
	public static final int TYPE_MARK = 2;
	/** 类型：评论 */
	public static final int TYPE_COMMENT = 3;
	/** 类型：订购 */
	public static final int TYPE_ORDER = 4;
	/** 类型：最近浏览 */
	public static final int TYPE_RECENT = 5;

	/**
	 * Page size used when the caller gives none.
	 */
	private static final int DEFAULT_PAGE_SIZE = 20;

	private final Context context;

	public PagingDataLoader(Context context) {
		this.context = context;
	}

	/** 类型 type 的第一页条目，失败时为 null */
	public ArrayList getItemsByType(int type) {
		// Always page 1 with 20 items and no work filter; returns only the items, not the paging
		// data.
		PageResult page = request(AppConfig.userId, type, "", 1, DEFAULT_PAGE_SIZE);
		return page == null ? null : page.getItems();
	}

	/** 类型 type 的第 pageIndex 页 */
	public PageResult getPage(int type, int pageIndex, int pageSize) {
		return request(AppConfig.userId, type, "", pageIndex, pageSize);
	}

	/** 最近浏览的第 pageIndex 页 */
	public PageResult loadPage(int pageIndex) {
		return request(AppConfig.userId, TYPE_RECENT, "", pageIndex, DEFAULT_PAGE_SIZE);
	}

	/** 我的空间首页的各栏目，失败时为 null */
	public ArrayList loadAll() {
		ApiResponse response = ApiClient.get(ACTION_MY_SPACE, ApiClient.params("userId", AppConfig.userId));
		if (response == null || !response.isSuccess() || !(response.getData() instanceof PageResult)) {
			return null;
		}
		return ((PageResult) response.getData()).getItems();
	}

	/** 用户 userId 的书签 */
	public PageResult getMarkList(String userId, int pageIndex, int pageSize) {
		return request(userId, TYPE_MARK, "", pageIndex, pageSize);
	}

	/** 用户 userId 在作品 opusId 中的书签 */
	public PageResult getMarkDetailList(String userId, String opusId, int pageIndex, int pageSize) {
		// Same as getMarkList but narrowed to one work by opusId.
		return request(userId, TYPE_MARK, opusId, pageIndex, pageSize);
	}

	private PageResult request(String userId, int type, String opusId, int pageIndex, int pageSize) {
		ApiResponse response = ApiClient.get(ACTION_MY_ITEMS, ApiClient.params("userId", userId, "type", type,
				"opusId", opusId, "pageIndex", pageIndex, "pageSize", pageSize));
		// A missing response, a failure flag or a payload that is not a PageResult all give null,
		// so callers must check.
		if (response == null || !response.isSuccess() || !(response.getData() instanceof PageResult)) {
			return null;
		}
		return (PageResult) response.getData();
	}

	/**
	 * The stored context is used only here.
	 */
	public Context getContext() {
		return context;
	}
}
