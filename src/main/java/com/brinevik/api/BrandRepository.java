package com.brinevik.api;

import com.brinevik.model.dto.BrandPage;

import java.util.ArrayList;

/**
 * 品牌数据。
 */
public interface BrandRepository {

	/** 品牌 brandId 在节点 nodeId 下的一页作品 */
	BrandPage getBrandPage(String nodeId, String brandId, int pageIndex, int pageSize);

	/** 品牌 brandId 的推荐分组（CategoryGroup） */
	ArrayList getCategoryGroups(String brandId);
}
