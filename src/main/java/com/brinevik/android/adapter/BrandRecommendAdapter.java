/*
 * Shows the brand's recommended works grouped under category groups, using ManagedAdapter's group
 * and child handling. It keeps the brand id and channel type so the page can read them back, and
 * titles unnamed groups with the brand name.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 品牌详情“推荐”的分组列表：组是品牌的栏目分组（CategoryGroup），子项是分组里的作品，
 * 分组展开时由页面按页取来放进 Map。
 */
public class BrandRecommendAdapter extends ManagedAdapter {

	private final String brandId;
	private final String brandName;
	private final String channelType;

	public BrandRecommendAdapter(Context context, String brandId, String brandName, ArrayList groups,
			HashMap childrenByGroup, String channelType) {
		super(context, groups, childrenByGroup);
		this.brandId = brandId;
		this.brandName = brandName;
		this.channelType = channelType;
	}

	public String getBrandId() {
		return brandId;
	}

	public String getChannelType() {
		return channelType;
	}

	@Override
	protected String groupTitleOf(Object group) {
		// Example: under brand "X", a group with an empty name is titled "X"; with a null
		// brandName it gets an empty title.
		String title = super.groupTitleOf(group);
		// A group without a name of its own is shown under the brand's name.
		return title.length() > 0 ? title : (brandName == null ? "" : brandName);
	}
}
