/*
 * Shows brand news and works with BaseItemAdapter's default rows, unchanged.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 品牌频道的资讯/作品列表：每行封面、名称、第二行和简介。
 */
public class InfoListAdapter extends BaseItemAdapter {

	public InfoListAdapter(Context context, List list) {
		super(context, list);

	}
}
