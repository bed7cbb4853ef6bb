/*
 * Shows the brand's "more" page with BaseItemAdapter's default cover, title, subtitle and
 * description rows, unchanged.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 品牌详情“更多”的分页列表：每行封面、名称、第二行和简介。
 */
public class BrandMoreAdapter extends BaseItemAdapter {

	public BrandMoreAdapter(Context context, List list) {
		super(context, list);

	}
}
