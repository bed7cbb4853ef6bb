/*
 * Holds the two lists of a theme category page as raw ArrayList fields, null until set. Their
 * elements are untyped, so readers must cast each one.
 */
package com.brinevik.model.dto.theme;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主题频道的分类页：排行列表与分类列表。
 */
public class ThemeCategoryListDto implements Serializable {

	private ArrayList rankList;
	private ArrayList categoryList;

	public ArrayList getRankList() {
		return rankList;
	}

	public void setRankList(ArrayList rankList) {
		this.rankList = rankList;
	}

	public ArrayList getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList categoryList) {
		this.categoryList = categoryList;
	}
}
