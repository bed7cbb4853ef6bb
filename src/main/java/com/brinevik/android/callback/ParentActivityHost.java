package com.brinevik.android.callback;

import com.brinevik.model.dto.BrandItem;

/**
 * 详情页的宿主（三页签的父 Activity）：子页面选中品牌条目时交给宿主处理。
 */
public interface ParentActivityHost {

	/** 打开品牌条目 */
	void onBrandItem(BrandItem item);
}
