package com.brinevik.api.impl;

import android.content.Context;

import com.brinevik.api.ApiClient;
import com.brinevik.api.BrandRepository;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.BrandPage;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;

/**
 * 品牌数据经服务端 getBrandPage（nodeId、brandId、pageIndex、pageSize）与 getBrandGroups（brandId）取得。
 */
public class BrandApi implements BrandRepository {

	public static final String ACTION_BRAND_PAGE = "getBrandPage";
	public static final String ACTION_BRAND_GROUPS = "getBrandGroups";

	private final Context context;

	public BrandApi(Context context) {
		this.context = context;
	}

	@Override
	public BrandPage getBrandPage(String nodeId, String brandId, int pageIndex, int pageSize) {
		ApiResponse response = ApiClient.get(ACTION_BRAND_PAGE, ApiClient.params("nodeId", nodeId,
				"brandId", brandId, "pageIndex", pageIndex, "pageSize", pageSize));
		if (response == null || !response.isSuccess() || !(response.getData() instanceof BrandPage)) {
			return null;
		}
		return (BrandPage) response.getData();
	}

	@Override
	public ArrayList getCategoryGroups(String brandId) {
		ApiResponse response = ApiClient.get(ACTION_BRAND_GROUPS, ApiClient.params("brandId", brandId));
		if (response == null || !response.isSuccess() || !(response.getData() instanceof PageResult)) {
			return null;
		}
		return ((PageResult) response.getData()).getItems();
	}

	public Context getContext() {
		return context;
	}
}
