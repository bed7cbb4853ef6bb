/*
 * Adapter for a theme's paged topic list; it passes the context and items unchanged to
 * BaseItemAdapter.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 主题分类下的专题分页列表：每行预览图、主题名和简介。
 */
public class ThemeTopicsAdapter extends BaseItemAdapter {

	public ThemeTopicsAdapter(Context context, List items) {
		super(context, items);

	}
}
