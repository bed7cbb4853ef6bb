/*
 * Personal-space entry list that relies entirely on the shared item adapter's binding.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * “我的空间”首页的栏目列表：每行图标、栏目名和说明。
 */
public class SpaceAdapter extends BaseItemAdapter {

	public SpaceAdapter(Context context, List spaceItems) {
		super(context, spaceItems);

	}
}
