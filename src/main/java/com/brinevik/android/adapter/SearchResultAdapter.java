/*
 * Paged search results shown with the shared item adapter's row binding and nothing added.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 搜索结果的分页列表：每行封面、作品名、作者和简介。
 */
public class SearchResultAdapter extends BaseItemAdapter {

	public SearchResultAdapter(Context context, List results) {
		super(context, results);

	}
}
