/*
 * Plain item list for works on a detail page, relying entirely on the shared item adapter's
 * binding.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 作品详情页的作品列表（同系列作品）：每行封面、作品名、作者和简介。
 */
public class OpusListAdapter extends BaseItemAdapter {

	public OpusListAdapter(Context context, List opusList) {
		super(context, opusList);

	}
}
